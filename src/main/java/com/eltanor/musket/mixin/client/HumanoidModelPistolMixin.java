package com.eltanor.musket.mixin.client;

import com.eltanor.musket.client.PlayerPoses;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Poses the arms of an avatar holding a pistol: a ready pose out to the side,
 * a two-handed aiming pose, and a pointing pose that follows the head.
 */
@Mixin(HumanoidModel.class)
public abstract class HumanoidModelPistolMixin {

    @Shadow
    @Final
    public ModelPart head;
    @Shadow
    @Final
    public ModelPart rightArm;
    @Shadow
    @Final
    public ModelPart leftArm;

    /**
     * Runs at TAIL so these rotations overwrite the vanilla arm pose set earlier in setupAnim.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("TAIL"))
    private void napoleonicMusket$pistolArms(HumanoidRenderState state, CallbackInfo ci) {
        // Player poses take priority over the pistol pose.
        if (state instanceof AvatarRenderState as && PlayerPoses.applyArms(as, rightArm, leftArm))
            return;
        // Only avatar states carry an entity id to look up combat bits, so other humanoids keep
        // the vanilla pose.
        if (!(state instanceof AvatarRenderState as) || !state.getMainHandItemStack().is(ModItems.PISTOL))
            return;
        // Combat state bits of the entity behind this render state.
        Minecraft mc = Minecraft.getInstance();
        // With no client level, the lookup gets null and the pose falls through to the ready
        // branch unless get returns set bits for null.
        int combat = MusketStates.get(mc.level != null ? mc.level.getEntity(as.id) : null);
        boolean mainOnRight = state.mainArm == HumanoidArm.RIGHT;
        ModelPart main = mainOnRight ? rightArm : leftArm;
        ModelPart off = mainOnRight ? leftArm : rightArm;
        // Mirrors yaw for left-handed avatars, for example 0.45 becomes -0.45 on the right arm.
        float out = mainOnRight ? -1f : 1f; // which way "out to the side" points
        // Bit 2 is checked before bit 4, so when both are set the two-handed pose wins.
        if ((combat & MusketStates.RELOADING) != 0) {
            // Both arms on the weapon.
            main.xRot = -1.05f;
            main.yRot = out * 0.45f;
            main.zRot = 0f;
            off.xRot = -1.2f;
            off.yRot = -out * 0.55f;
            off.zRot = 0f;
        } else if ((combat & MusketStates.AIMING) != 0) {
            // Main arm follows the head's aim.
            main.xRot = head.xRot - (float) Math.PI / 2f;
            main.yRot = head.yRot + out * 0.1f;
            main.zRot = 0f;
        } else {
            // Keeps 15% of the vanilla swing on top of a fixed raise, for example a swing of 0.4
            // gives -0.69.
            main.xRot = -0.75f + main.xRot * 0.15f;
            main.yRot = out * 0.15f;
            main.zRot = 0f;
        }
    }
}
