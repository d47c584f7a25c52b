// Stand-in for the game's movement causes.
package net.minecraft.world.entity;

public enum MoverType {
    /**
     * Only SELF; the game also has PLAYER, PISTON, SHULKER_BOX and SHULKER.
     */
    SELF
}
