// Stand-in for the game's StatType: a family of stats, one per value.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new ConcurrentHashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    @Override
    public String toString() {
        return name;
    }
}
