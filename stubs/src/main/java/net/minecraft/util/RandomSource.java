// Stand-in for the game's RandomSource: a seedable random number source, so tests can fix outcomes.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Each new source takes the next seed of one fixed sequence, so a run of the host repeats itself. */
    static RandomSource create() {
        return new JavaRandom(JavaRandom.SEEDS.nextLong());
    }

    void setSeed(long seed);

    int nextInt(int bound);

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /** The plain source: java.util.Random's own methods implement it. */
    final class JavaRandom extends Random implements RandomSource {
        private static final Random SEEDS = new Random(0L);

        JavaRandom(long seed) {
            super(seed);
        }
    }
}
