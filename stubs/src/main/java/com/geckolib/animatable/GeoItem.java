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

    /** Marks the item as one whose animations the server may trigger on clients. */
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        GeckoLibUtil.registerSynced(animatable);
    }

    /**
     * The stack's lasting animation id, assigned on the server (and kept in a stack component) on
     * first call. Takes a Level: the mod passes {@code ServerPlayer.level()}, a Level under Java 17.
     */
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

    /** Hands the item's render provider to the consumer; asked once per item. */
    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);

    /** Whether the render state carries the item's display perspective. */
    default boolean isPerspectiveAware() {
        return false;
    }

    /**
     * Starts a triggerable animation on the stack with {@code instanceId}. From the server it is
     * sent to the client when the related entity is a player or tracked by one; the client finds
     * the stack's animatable by the id.
     */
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
