package com.eltanor.musket.mixin.client;

import com.eltanor.musket.client.MusketInput;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Zooms the view while aiming a firearm.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererFovMixin {

    /** Scales the computed field of view by the eased aim progress ({@code 1.0} when not aiming). */
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void napoleonicMusket$aimZoom(float partialTick, CallbackInfoReturnable<Float> cir) {
        // Runs on the returned value, so it scales the final field of view. A multiplier of 1.0
        // leaves it unchanged.
        cir.setReturnValue(cir.getReturnValueF() * MusketInput.fovMultiplier(partialTick));
    }
}
