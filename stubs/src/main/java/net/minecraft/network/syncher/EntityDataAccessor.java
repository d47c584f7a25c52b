// Stand-in for the game's synched-data key: an id within the entity class chain and its serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
