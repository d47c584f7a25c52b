// Stand-in for the game's AttackRange component: how near and far a melee item reaches.
package net.minecraft.world.item.component;

public record AttackRange(float minRange, float maxRange, float minCreativeRange, float maxCreativeRange,
                          float hitboxMargin, float mobFactor) {
}
