/*
 * Defines the cuirassier armor material and the two keys it uses: an equipment asset key under the
 * equipment-asset root, and an item tag key that names the repair items. Both keys are declared
 * above CUIRASSIER, which reads them in its constructor, so the order of these static fields
 * matters.
 */
package com.eltanor.musket.registry;

import com.eltanor.musket.NapoleonicMusket;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Cuirassier plate definition: its equipment asset, repair tag and armor material.
 */
public final class ModArmorMaterials {

    public static final ResourceKey<EquipmentAsset> CUIRASSIER_ASSET =
            ResourceKey.create(EquipmentAssets.ROOT_ID, NapoleonicMusket.id("cuirassier"));

    public static final TagKey<Item> REPAIRS_CUIRASSIER_ARMOR =
            TagKey.create(Registries.ITEM, NapoleonicMusket.id("repairs_cuirassier_armor"));

    /**
     * The arguments in order are the durability multiplier, defense per armor type,
     * enchantability, equip sound, toughness, knockback resistance, repair tag and asset key.
     * makeDefense takes boots, leggings, chestplate, helmet and body, so this gives 2, 5, 7, 3 and
     * 7 armor points.
     */
    public static final ArmorMaterial CUIRASSIER = new ArmorMaterial(
            18,
            ArmorMaterials.makeDefense(2, 5, 7, 3, 7),
            10,
            SoundEvents.ARMOR_EQUIP_IRON,
            1.0f,
            0.05f,
            REPAIRS_CUIRASSIER_ARMOR,
            CUIRASSIER_ASSET);

    private ModArmorMaterials() {
    }
}
