// Stand-in for the animation library's animated entity, written from the mod's calls.
package com.geckolib.animatable;

import com.geckolib.animatable.manager.AnimatableManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import standin.Network;

/** Implemented by entities; one manager per entity, keyed by its id. */
public interface GeoEntity extends GeoAnimatable {

    default AnimatableManager getAnimatableManager() {
        return getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
    }

    /** From the server it reaches the client copy (same id) through the ordered client queue. */
    default void triggerAnim(String controllerName, String animName) {
        Entity self = (Entity) this;
        if (self.level().isClientSide()) {
            getAnimatableManager().tryTriggerAnimation(controllerName, animName);
            return;
        }
        int id = self.getId();
        Network.runOnClient(() -> {
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null && level.getEntity(id) instanceof GeoEntity copy) {
                copy.getAnimatableManager().tryTriggerAnimation(controllerName, animName);
            }
        });
    }
}
