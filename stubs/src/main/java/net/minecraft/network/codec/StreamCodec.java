// Stand-in for the game's StreamCodec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(Function<B, V> decoder, BiConsumer<B, V> encoder) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return decoder.apply(buffer);
            }

            @Override
            public void encode(B buffer, V value) {
                encoder.accept(buffer, value);
            }
        };
    }

    static <B, C, T1> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            Function<T1, C> factory) {
        return of(b -> factory.apply(c1.decode(b)), (b, value) -> c1.encode(b, g1.apply(value)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            Function2<T1, T2, C> factory) {
        return of(b -> {
            T1 v1 = c1.decode(b);
            return factory.apply(v1, c2.decode(b));
        }, (b, value) -> {
            c1.encode(b, g1.apply(value));
            c2.encode(b, g2.apply(value));
        });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            StreamCodec<? super B, T7> c7, Function<C, T7> g7,
            StreamCodec<? super B, T8> c8, Function<C, T8> g8,
            StreamCodec<? super B, T9> c9, Function<C, T9> g9,
            Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, C> factory) {
        return of(b -> {
            T1 v1 = c1.decode(b);
            T2 v2 = c2.decode(b);
            T3 v3 = c3.decode(b);
            T4 v4 = c4.decode(b);
            T5 v5 = c5.decode(b);
            T6 v6 = c6.decode(b);
            T7 v7 = c7.decode(b);
            T8 v8 = c8.decode(b);
            return factory.apply(v1, v2, v3, v4, v5, v6, v7, v8, c9.decode(b));
        }, (b, value) -> {
            c1.encode(b, g1.apply(value));
            c2.encode(b, g2.apply(value));
            c3.encode(b, g3.apply(value));
            c4.encode(b, g4.apply(value));
            c5.encode(b, g5.apply(value));
            c6.encode(b, g6.apply(value));
            c7.encode(b, g7.apply(value));
            c8.encode(b, g8.apply(value));
            c9.encode(b, g9.apply(value));
        });
    }

    @FunctionalInterface
    interface Function2<A, B, R> {
        R apply(A a, B b);
    }

    @FunctionalInterface
    interface Function9<A, B, C, D, E, F, G, H, I, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i);
    }
}
