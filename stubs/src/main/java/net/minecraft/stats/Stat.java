// Stand-in for the game's Stat: one counter of a stat type for one value (e.g. uses of an item).
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
