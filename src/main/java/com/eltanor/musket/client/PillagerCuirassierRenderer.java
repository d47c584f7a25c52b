/*
 * Renders the Pillager Cuirassier through GeckoLib in two stages. When render state is captured,
 * it stores the head yaw relative to the body, the head pitch and the aiming flag as custom data.
 * When bones are adjusted, it reads those values back to hide the pistol bone unless the entity is
 * aiming and to turn the head bone. Any value that is missing falls back to not aiming and zero
 * angles.
 */
package com.eltanor.musket.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.cuirassier.PillagerCuirassierEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;

/** GeckoLib renderer for the Pillager Cuirassier: keeps the pistol hidden unless aiming. */
public class PillagerCuirassierRenderer extends GeoEntityRenderer<PillagerCuirassierEntity, EntityRenderState> {

    private static final DataTicket<Float> HEAD_YAW =
            DataTickets.create("napoleonic_musket_cuirassier_head_yaw", Float.class);
    private static final DataTicket<Float> HEAD_PITCH =
            DataTickets.create("napoleonic_musket_cuirassier_head_pitch", Float.class);
    private static final DataTicket<Boolean> AIMING =
            DataTickets.create("napoleonic_musket_cuirassier_aiming", Boolean.class);

    public PillagerCuirassierRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DefaultedEntityGeoModel(NapoleonicMusket.id("pillager_cuirassier")));
        this.shadowRadius = 0.5F;
    }

    @Override
    public void captureDefaultRenderState(PillagerCuirassierEntity entity, Void animatable,
                                          EntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(entity, animatable, renderState, partialTick);
        float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headYaw = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        // Yaw is relative to the interpolated body yaw, wrapped into [-180, 180) and then clamped
        // to ±75 degrees. For example, a head at 200° and a body at 10° give 190, which wraps to
        // -170 and clamps to -75.
        renderState.addGeckolibData(HEAD_YAW, Mth.clamp(Mth.wrapDegrees(headYaw - bodyYaw), -75.0F, 75.0F));
        renderState.addGeckolibData(HEAD_PITCH, Mth.lerp(partialTick, entity.xRotO, entity.getXRot()));
        renderState.addGeckolibData(AIMING, entity.isAiming());
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<EntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        // The pistol is only shown while aiming.
        if (!renderPassInfo.getOrDefaultGeckolibData(AIMING, false)) {
            // If the model has no bone named "pistol", ifPresent makes this a no-op.
            snapshots.ifPresent("pistol", s -> s.skipRender(true));
        }

        // Head follow: rotate the head bone by the clamped head yaw and the pitch.
        float yaw = renderPassInfo.getOrDefaultGeckolibData(HEAD_YAW, 0.0F);
        float pitch = renderPassInfo.getOrDefaultGeckolibData(HEAD_PITCH, 0.0F);
        snapshots.ifPresent("head", head -> {
            // Degrees are converted to radians and subtracted from the bone's current rotation, so
            // the head follows on top of any rotation the animation already applied. A positive
            // yaw or pitch turns the bone negatively about its axis.
            head.setRotY(head.getRotY() - yaw * Mth.DEG_TO_RAD);
            head.setRotX(head.getRotX() - pitch * Mth.DEG_TO_RAD);
        });
    }
}
