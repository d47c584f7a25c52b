// Stand-in for the game's enchantment queries, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int getItemEnchantmentLevel(ResourceKey<Enchantment> key, ItemStack stack) {
        Map<Holder<Enchantment>, Integer> levels = stack.getOrDefault(DataComponents.ENCHANTMENTS, Map.of());
        int level = 0;
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (e.getKey().is(key)) level = Math.max(level, e.getValue());
        }
        return level;
    }

    /** Crossbow charge time in seconds: Quick Charge takes 0.25 s off per level. */
    public static float modifyCrossbowChargingTime(ItemStack stack, LivingEntity entity, float seconds) {
        return Math.max(0.0F, seconds - 0.25F * getItemEnchantmentLevel(Enchantments.QUICK_CHARGE, stack));
    }
}
