// Stand-in for the game's player abilities; creative play sets instabuild.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
