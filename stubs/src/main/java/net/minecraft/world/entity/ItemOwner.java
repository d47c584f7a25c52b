// Stand-in for the game's item owner: something that can hold a rendered item stack.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ItemOwner {
    <L extends Level> L level();

    Vec3 position();

    default LivingEntity asLivingEntity() {
        return null;
    }
}
