package com.eltanor.musket.item;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModItems;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Shared ammo rules for every firearm: who can fire, and where a round comes from. */
public final class MusketAmmo {

    private MusketAmmo() {}

    /**
     * Whether the player fires without spending balls: true with infinite materials, unless the
     * config makes creative players consume ammo.
     */
    public static boolean infinite(Player player) {
        // Needs both infinite materials and the creative-ammo option off.
        return player.hasInfiniteMaterials() && !MusketConfig.get().consumeAmmoInCreative;
    }

    public static boolean hasAmmo(Player player) {
        return infinite(player) || !find(player).isEmpty();
    }

    /**
     * Takes one round from the player, or makes a fresh one when ammo is infinite. Returns an
     * empty stack when no round is found.
     */
    public static ItemStack consumeOne(Player player) {
        if (infinite(player)) {
            // A new ball is made, so no inventory stack is touched.
            return new ItemStack(ModItems.MUSKET_BALL);
        }
        ItemStack ammo = find(player);
        if (ammo.isEmpty()) return ItemStack.EMPTY;
        // The copy is taken before shrinking, so the returned round keeps the stack's components
        // with a count of 1.
        ItemStack taken = ammo.copyWithCount(1);
        ammo.shrink(1);
        return taken;
    }

    private static ItemStack find(Player player) {
        // The offhand is searched first, then inventory slots in index order; the live stack is
        // returned so that callers can shrink it.
        ItemStack offhand = player.getOffhandItem();
        if (offhand.is(ModItems.MUSKET_BALL)) return offhand;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(ModItems.MUSKET_BALL)) return stack;
        }
        return ItemStack.EMPTY;
    }
}
