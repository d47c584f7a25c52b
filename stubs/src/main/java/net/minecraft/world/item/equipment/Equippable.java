// Stand-in for the game's Equippable component: the slot an item is worn in and how it looks.
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, SoundEvent equipSound, Optional<ResourceKey<EquipmentAsset>> assetId) {
}
