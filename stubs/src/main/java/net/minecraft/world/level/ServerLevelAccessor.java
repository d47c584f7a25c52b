// Stand-in for the game's ServerLevelAccessor: what spawn code reaches of a server level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor {
    ServerLevel getLevel();

    RandomSource getRandom();

    boolean addFreshEntity(Entity entity);
}
