// Stand-in for the animation library's animated item, written from the mod's calls.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import standin.Network;

/** Implemented by items; one manager per stack id (see {@link #getOrAssignId}). */
public interface GeoItem extends GeoAnimatable {

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        GeckoLibUtil.registerSynced(animatable);
    }

    /** Assigned on the server on first call, kept in a stack component. */
    static long getOrAssignId(ItemStack stack, Level level) {
        Long id = stack.get(GeckoLibUtil.STACK_ID);
        if (id == null) {
            if (level.isClientSide()) {
                throw new IllegalStateException("Stack animation ids are assigned on the server");
            }
            id = GeckoLibUtil.nextStackId();
            stack.set(GeckoLibUtil.STACK_ID, id);
        }
        return id;
    }

    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);

    default boolean isPerspectiveAware() {
        return false;
    }

    /** From the server it reaches the client when the related entity is a player or tracked by one. */
    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        if (relatedEntity.level().isClientSide()) {
            getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
            return;
        }
        if (!GeckoLibUtil.isSynced(this)) {
            throw new IllegalStateException("Item not registered as a synced animatable: " + this);
        }
        if (relatedEntity instanceof Player || !PlayerLookup.tracking(relatedEntity).isEmpty()) {
            Network.runOnClient(() -> getAnimatableInstanceCache().getManagerForId(instanceId)
                    .tryTriggerAnimation(controllerName, animName));
        }
    }
}
