// Stand-in for the game's Enchantment, read from data/<ns>/enchantment/<name>.json.
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {
}
