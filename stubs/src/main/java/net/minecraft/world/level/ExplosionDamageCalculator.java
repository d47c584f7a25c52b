// Stand-in for the game's ExplosionDamageCalculator: the mod passes none, so every entity in reach is damaged.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
