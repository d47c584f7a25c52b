// Stand-in for the game's stat types, written from the mod's calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>();

    private Stats() {
    }
}
