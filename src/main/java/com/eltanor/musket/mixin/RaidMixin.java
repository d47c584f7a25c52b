/*
 * Hooks Raid so that both spawn-count getters pass their results through
 * CuirassierRaids.scaleSpawns. After spawnGroup finishes a wave, it hands the raid, level,
 * position and a last-wave flag to CuirassierRaids.onWaveSpawned.
 */
package com.eltanor.musket.mixin;

import com.eltanor.musket.cuirassier.CuirassierRaids;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.raid.Raid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales raid spawn counts and adds cuirassiers after each wave has spawned.
 */
@Mixin(Raid.class)
public abstract class RaidMixin {

    /**
     * Mixin binds this stub to Raid's private method, so its body never runs.
     */
    @Shadow
    private boolean hasMoreWaves() {
        throw new AssertionError();
    }

    /** Scales the default spawn count. */
    @Inject(method = "getDefaultNumSpawns", at = @At("RETURN"), cancellable = true)
    private void napoleonicMusket$moreRaiders(CallbackInfoReturnable<Integer> cir) {
        // The hook runs at return, so it scales the value vanilla already computed.
        cir.setReturnValue(CuirassierRaids.scaleSpawns(cir.getReturnValueI()));
    }

    /** Scales the bonus spawn count. */
    @Inject(method = "getPotentialBonusSpawns", at = @At("RETURN"), cancellable = true)
    private void napoleonicMusket$moreBonusRaiders(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(CuirassierRaids.scaleSpawns(cir.getReturnValueI()));
    }

    /**
     * TAIL runs after the wave's raiders have spawned, so cuirassiers are added on top of them.
     */
    @Inject(method = "spawnGroup", at = @At("TAIL"))
    private void napoleonicMusket$addCuirassiers(ServerLevel level, BlockPos pos, CallbackInfo ci) {
        // hasMoreWaves is checked after the wave spawned, so its negation marks the final wave.
        CuirassierRaids.onWaveSpawned((Raid) (Object) this, level, pos, !this.hasMoreWaves());
    }
}
