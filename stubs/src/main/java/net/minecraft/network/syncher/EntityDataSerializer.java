// Stand-in for the game's synched-data serializer: here it only copies a value.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
    public T copy(T value) { return copier.apply(value); }
}
