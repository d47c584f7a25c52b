/*
 * Registers one creative tab, then in init fills it by listening to that tab's output event. The
 * icon is a supplier, so ModItems.MUSKET is read only when the icon is first built, not when this
 * class loads.
 */
package com.eltanor.musket.registry;

import com.eltanor.musket.NapoleonicMusket;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Creative tab with all mod items.
 */
public final class ModTabs {

    public static final ResourceKey<CreativeModeTab> MUSKET_TAB_KEY = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB, NapoleonicMusket.id("musket"));

    public static final CreativeModeTab MUSKET_TAB = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            MUSKET_TAB_KEY,
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.napoleonic-musket.musket"))
                    .icon(() -> new ItemStack(ModItems.MUSKET))
                    .build());

    /**
     * Without this call the tab is registered but has no entries. The item array is built inside
     * the listener, so item fields are read when the tab's contents are built, not when init runs.
     */
    public static void init() {
        CreativeModeTabEvents.modifyOutputEvent(MUSKET_TAB_KEY).register(output -> {
            // The array order is the display order. CUIRASSIER_ARMOR is not reused, so the armor
            // pieces are listed by hand, and any new item must be added here to show in the tab.
            for (Item item : new Item[]{ModItems.MUSKET, ModItems.PISTOL, ModItems.MUSKET_BALL, ModItems.MUSKET_BARREL,
                    ModItems.MUSKET_STOCK, ModItems.CANNON, ModItems.CANNONBALL, ModItems.CANNON_SHELL,
                    ModItems.CANISTER_SHOT, ModItems.CUIRASSIER_HELMET, ModItems.CUIRASSIER_CUIRASS,
                    ModItems.CUIRASSIER_BREECHES, ModItems.CUIRASSIER_BOOTS, ModItems.CUIRASSIER_CAPARISON,
                    ModItems.PILLAGER_CUIRASSIER_SPAWN_EGG}) {
                // PARENT_AND_SEARCH_TABS shows each stack both in this tab and in the creative
                // search tab.
                output.accept(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        });
    }

    private ModTabs() {
    }
}
