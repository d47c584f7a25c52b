// Stand-in for the game's Holder: a value, bound to its registry key when registered.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** Whether this is the registered value with that key. */
    boolean is(ResourceKey<T> key);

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
    }
}
