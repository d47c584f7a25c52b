// Stand-in for the game's ResourceKey: a registry name plus an identifier within it.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
    private final Identifier registryName;
    private final Identifier location;

    private ResourceKey(Identifier registryName, Identifier location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return new ResourceKey<>(ROOT, location);
    }

    public Identifier location() {
        return location;
    }

    /**
     * Keys are compared by value here, while the game interns keys, one instance per name, and
     * compares them by identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return 31 * registryName.hashCode() + location.hashCode();
    }
}
