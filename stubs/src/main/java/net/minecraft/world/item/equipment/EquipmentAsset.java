// Stand-in for the game's equipment asset: the model/texture set worn armor is drawn with (keys only).
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
