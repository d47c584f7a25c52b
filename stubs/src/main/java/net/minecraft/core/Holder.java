// Stand-in for the game's Holder: a value, bound to its registry key when registered.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** Whether this is the registered value with that key. */
    default boolean is(ResourceKey<T> key) {
        return false;
    }

    /** A registered value and its key. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return key.equals(other);
        }

        @Override
        public String toString() {
            return "Reference{" + key.location() + "}";
        }
    }
}
