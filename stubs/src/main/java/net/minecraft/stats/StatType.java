// Stand-in for the game's StatType: a family of stats, one per value.
package net.minecraft.stats;

public final class StatType<T> {
    public Stat<T> get(T value) {
        // New each call; the game caches one Stat per value.
        return new Stat<>(this, value);
    }
}
