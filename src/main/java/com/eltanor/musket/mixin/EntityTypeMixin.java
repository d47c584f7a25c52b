/*
 * Replaces some vanilla raider creations on the server with the mod's own entity types. The hook
 * runs at the head of EntityType.create and checks which vanilla type is being built and whether
 * its config flag is on. On a match, setting the return value cancels vanilla creation and returns
 * the mod entity instead, built from the same level and request.
 */
package com.eltanor.musket.mixin;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModEntities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swaps vanilla illagers for the mod's pillagers when they are created on the
 * server, as enabled in the config.
 */
@Mixin(EntityType.class)
public abstract class EntityTypeMixin {

    @Inject(method = "create(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/EntitySpawnRequest;)Lnet/minecraft/world/entity/Entity;", at = @At("HEAD"), cancellable = true)
    private void napoleonicMusket$replaceIllagers(Level level, EntitySpawnRequest request,
            CallbackInfoReturnable<Entity> cir) {
        // Client-side creation always falls through to vanilla untouched.
        if (level.isClientSide())
            return;
        // The cast through Object is needed because the mixin class is not an EntityType at
        // compile time, though at runtime this is the target type.
        EntityType<?> self = (EntityType<?>) (Object) this;
        // Config is read on every call, so flag changes apply to the next creation.
        MusketConfig cfg = MusketConfig.get();
        if (self == EntityTypes.PILLAGER && cfg.replacePillagers) {
            // Passing the same level and request on keeps the original spawn reason and request
            // data.
            cir.setReturnValue(ModEntities.PILLAGER_FUSILIER.create(level, request));
        } else if (self == EntityTypes.VINDICATOR && cfg.replaceVindicators) {
            cir.setReturnValue(ModEntities.PILLAGER_SAPPER.create(level, request));
        } else if (self == EntityTypes.RAVAGER && cfg.replaceRavagersInRaids
                && request.reason() == EntitySpawnReason.EVENT) {
            // Only ravagers spawned with the EVENT reason are replaced.
            cir.setReturnValue(ModEntities.PILLAGER_CUIRASSIER.create(level, request));
        }
    }
}
