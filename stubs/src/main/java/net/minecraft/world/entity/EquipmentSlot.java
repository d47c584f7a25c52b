// Stand-in for the game's equipment slots, written from the mod's calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, "mainhand"),
    OFFHAND(Type.HAND, "offhand"),
    FEET(Type.HUMANOID_ARMOR, "feet"),
    LEGS(Type.HUMANOID_ARMOR, "legs"),
    CHEST(Type.HUMANOID_ARMOR, "chest"),
    HEAD(Type.HUMANOID_ARMOR, "head"),
    BODY(Type.ANIMAL_ARMOR, "body"),
    SADDLE(Type.SADDLE, "saddle");

    private final Type type;
    private final String name;

    EquipmentSlot(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() { return type; }

    public String getName() { return name; }

    public enum Type {
        HAND, HUMANOID_ARMOR, ANIMAL_ARMOR, SADDLE
    }
}
