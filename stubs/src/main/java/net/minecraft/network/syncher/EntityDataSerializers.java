// Stand-in for the game's synched-data serializer constants.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    /**
     * These only copy values; the game's serializers also encode them for the network.
     */
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>(ItemStack::copy);

    private EntityDataSerializers() {
    }
}
