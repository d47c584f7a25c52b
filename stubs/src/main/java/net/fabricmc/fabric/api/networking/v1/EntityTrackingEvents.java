// Stand-in for the entity tracking events; the host's tracker fires START_TRACKING.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntityTrackingEvents {
    public static final Event<StartTracking> START_TRACKING = new Event<>(list -> (target, player) -> {
        for (StartTracking l : list) {
            l.onStartTracking(target, player);
        }
    });

    @FunctionalInterface
    public interface StartTracking {
        void onStartTracking(Entity trackedEntity, ServerPlayer player);
    }
}
