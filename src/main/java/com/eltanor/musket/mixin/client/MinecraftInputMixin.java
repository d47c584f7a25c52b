package com.eltanor.musket.mixin.client;

import com.eltanor.musket.cannon.CannonEntity;
import com.eltanor.musket.client.MusketInput;
import com.eltanor.musket.config.MusketConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Player-facing input rebinds for firearms and cannons.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftInputMixin {

    @Shadow
    public LocalPlayer player;
    @Shadow
    public HitResult hitResult;
    @Shadow
    @Final
    public Options options;

    /** Left click fires the firearm, or the cannon when riding one. */
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void napoleonicMusket$fire(CallbackInfoReturnable<Boolean> cir) {
        // Riding a cannon is checked first, so left click fires the cannon even without a firearm
        // in hand.
        Minecraft self = (Minecraft) (Object) this;
        if (self.player != null && self.player.getVehicle() instanceof CannonEntity) {
            MusketInput.requestCannonFire();
            // Returning false cancels vanilla attack handling, so no entity hit or block break
            // starts.
            cir.setReturnValue(false);
            return;
        }
        if (self.player == null || !MusketInput.leftClickFires(self))
            return;
        MusketInput.requestFire(self);
        cir.setReturnValue(false);
    }

    /** Blocks held-attack mining while left click fires or while riding a cannon. */
    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
    private void napoleonicMusket$noMiningWhileLoaded(boolean leftClick, CallbackInfo ci) {
        // Without this, holding left click would keep mining blocks between shots.
        if (player != null && (MusketInput.leftClickFires((Minecraft) (Object) this)
                || player.getVehicle() instanceof CannonEntity))
            ci.cancel();
    }

    /**
     * While holding a firearm, right click only reaches vanilla when it targets a
     * block and the player is not already aiming.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void napoleonicMusket$rightClickAims(CallbackInfo ci) {
        if (!MusketInput.holdingFirearm(player))
            return;
        // Right click on a block passes through only when not aiming, so aiming clicks never use
        // blocks.
        boolean usesOnBlock = hitResult != null && hitResult.getType() == HitResult.Type.BLOCK
                && !MusketInput.isAimingLocal((Minecraft) (Object) this);
        if (!usesOnBlock)
            ci.cancel();
    }

    /** Swallows inventory key presses while inspecting replaces the inventory. */
    @Inject(method = "handleKeybinds", at = @At("HEAD"))
    private void napoleonicMusket$inspectInsteadOfInventory(CallbackInfo ci) {
        Minecraft self = (Minecraft) (Object) this;
        if (player == null || !MusketInput.inspectReplacesInventory(self))
            return;
        // Drains every queued press before vanilla reads the key, so the inventory screen does not
        // open.
        while (options.keyInventory.consumeClick())
            ;
    }

    /** Cancels pick block with a musket in hand when configured and the keys overlap. */
    @Inject(method = "pickBlockOrEntity", at = @At("HEAD"), cancellable = true)
    private void napoleonicMusket$cancelPickWithMusket(CallbackInfo ci) {
        if (MusketConfig.get().cancelPickBlockWithMusket && MusketInput.holdingMusket(player)
                && MusketInput.sharesKeyWithPickBlock((Minecraft) (Object) this))
            ci.cancel();
    }
}
