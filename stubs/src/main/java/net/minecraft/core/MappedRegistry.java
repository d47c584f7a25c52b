// Stand-in for the game's MappedRegistry: a plain map-backed registry, optionally filled from data files.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    /** For data-driven registries: loads a missing entry (null when there is no such file). */
    private final Function<Identifier, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Function<Identifier, T> loader) {
        this.key = key;
        this.loader = loader;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * A value registered under two names just maps to the later one here, where the game throws on
     * a duplicate value.
     */
    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        if (byId.containsKey(k.location())) {
            throw new IllegalStateException("Duplicate registration of " + k.location() + " in " + key.location());
        }
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byId.put(k.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public synchronized Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public synchronized Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public synchronized Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    /**
     * Loads a missing entry through the loader and registers it, which the game's registry never
     * does.
     */
    @Override
    public synchronized Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
        Holder.Reference<T> ref = byId.get(k.location());
        if (ref == null && loader != null) {
            T loaded = loader.apply(k.location());
            if (loaded != null) ref = register(k, loaded);
        }
        return Optional.ofNullable(ref);
    }
}
