// Stand-in for the game's item rarities.
package net.minecraft.world.item;

/**
 * The game also has COMMON and EPIC.
 */
public enum Rarity {
    UNCOMMON,
    RARE
}
