// Stand-in for the game's item cooldowns: per item, counted down by the owning player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    /** Item -> the tick its cooldown ends; entries are dropped once it has passed. */
    private final Map<Item, Integer> cooldowns = new HashMap<>();
    private int tickCount;

    /**
     * Keyed by item here; the game keys by cooldown group.
     */
    public boolean isOnCooldown(ItemStack stack) {
        return cooldowns.containsKey(stack.getItem());
    }

    public void addCooldown(ItemStack stack, int ticks) {
        if (ticks > 0) {
            cooldowns.put(stack.getItem(), tickCount + ticks);
        }
    }

    public void removeCooldown(ItemStack stack) {
        cooldowns.remove(stack.getItem());
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(end -> end <= tickCount);
    }

    /** Host: the client player's copy of the server player's cooldowns. */
    public void copyFrom(ItemCooldowns other) {
        cooldowns.clear();
        other.cooldowns.forEach((item, end) -> cooldowns.put(item, end - other.tickCount + tickCount));
    }
}
