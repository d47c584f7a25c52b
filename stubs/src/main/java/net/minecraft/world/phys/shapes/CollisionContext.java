// Stand-in for the game's CollisionContext: who is asking about block shapes (nobody, or an entity).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** The entity asking, or null for the empty context. */
    Entity getEntity();

    static CollisionContext empty() {
        return () -> null;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }
}
