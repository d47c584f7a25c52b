// Stand-in for the game's Registry: named values in insertion order.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Adds a value; a name already taken throws. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    Set<Identifier> keySet();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key.location()));
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }
}
