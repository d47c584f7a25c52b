// Stand-in for the game's RandomSource: a seedable random number source, so tests can fix outcomes.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new JavaRandom();
    }

    void setSeed(long seed);

    int nextInt(int bound);

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /** The plain source: java.util.Random's own methods implement it. */
    final class JavaRandom extends Random implements RandomSource {
    }
}
