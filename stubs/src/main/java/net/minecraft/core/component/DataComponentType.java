// Stand-in for the game's DataComponentType: the key of one typed value in an item's component map.
package net.minecraft.core.component;

/**
 * No codecs here, unlike the game's type.
 */
public final class DataComponentType<T> {
}
