// Stand-in for the game's ExplosionDamageCalculator: decides which entities an explosion damages.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class ExplosionDamageCalculator {
    public boolean shouldDamageEntity(Entity entity) {
        return true;
    }
}
