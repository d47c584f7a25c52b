// Stand-in for the game's equipment slots, written from the mod's calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE
}
