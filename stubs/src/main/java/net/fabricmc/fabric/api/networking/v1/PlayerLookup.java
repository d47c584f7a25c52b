// Stand-in for PlayerLookup: the players tracking an entity, or near a point.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import standin.Tracker;

public final class PlayerLookup {
    /** The players whose client has a copy of the entity (never the entity itself). */
    public static Collection<ServerPlayer> tracking(Entity entity) {
        return Tracker.trackingPlayers(entity);
    }

    public static Collection<ServerPlayer> around(ServerLevel level, Vec3 pos, double radius) {
        return level.getEntitiesOfClass(ServerPlayer.class, null, p -> p.distanceToSqr(pos) <= radius * radius);
    }
}
