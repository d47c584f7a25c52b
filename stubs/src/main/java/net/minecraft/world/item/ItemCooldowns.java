// Stand-in for the game's item cooldowns: per item, counted down by the owning player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    /** Share of the cooldown still left, 1 at its start and 0 once over. */
    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] cooldown = cooldowns.get(stack.getItem());
        if (cooldown == null) {
            return 0.0F;
        }
        float total = cooldown[1] - cooldown[0];
        float left = cooldown[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void addCooldown(ItemStack stack, int ticks) {
        if (ticks > 0) {
            cooldowns.put(stack.getItem(), new int[] {tickCount, tickCount + ticks});
        }
    }

    public void removeCooldown(ItemStack stack) {
        cooldowns.remove(stack.getItem());
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }

    /** Host: the client player's copy of the server player's cooldowns. */
    public void copyFrom(ItemCooldowns other) {
        cooldowns.clear();
        other.cooldowns.forEach((item, c) -> cooldowns.put(item, new int[] {c[0] - other.tickCount + tickCount,
                c[1] - other.tickCount + tickCount}));
    }
}
