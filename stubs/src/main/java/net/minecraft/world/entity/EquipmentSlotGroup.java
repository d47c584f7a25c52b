// Stand-in for the game's equipment slot groups; each here is one slot.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND, FEET, LEGS, CHEST, HEAD, BODY;

    public boolean test(EquipmentSlot slot) { return slot.name().equals(name()); }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) { return valueOf(slot.name()); }
}
