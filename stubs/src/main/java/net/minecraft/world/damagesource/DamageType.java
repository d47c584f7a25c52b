// Stand-in for the game's DamageType, read from data/<ns>/damage_type/<name>.json.
package net.minecraft.world.damagesource;

/**
 * Keeps only msgId; the game's type also has scaling and exhaustion.
 */
public record DamageType(String msgId) {
}
