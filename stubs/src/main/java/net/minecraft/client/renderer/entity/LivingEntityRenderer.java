// Stand-in for the game's living entity renderer: poses its model, submits it, then runs its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    /** Packed overlay: the white flash in the low bits, red (3) or none (10) in the high bits. */
    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        int u = (int) (whiteOverlayProgress * 15.0F);
        int v = state.hasRedOverlay ? 3 : 10;
        return u | v << 16;
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        state.bodyRot = bodyRot;
        state.yRot = Mth.wrapDegrees(headRot - bodyRot);
        state.xRot = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        state.hasRedOverlay = entity.hurtTime > 0 || entity.deathTime > 0;
    }

    /**
     * Skips the game's scaling and death tilt, and never submits an invisible entity's model,
     * which the game may still draw see-through.
     */
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector) {
        pose.pushPose();
        // Turn to the body's yaw, then flip into model space (y down, feet 24 pixels below the origin).
        pose.mulPose(new Quaternionf().rotationY((180.0F - state.bodyRot) * Mth.DEG_TO_RAD));
        pose.scale(-1.0F, -1.0F, 1.0F);
        pose.translate(0.0F, -1.501F, 0.0F);
        model.setupAnim(state);
        int overlay = getOverlayCoords(state, 0.0F);
        if (!state.isInvisible) {
            collector.submitModel(model, pose, RenderTypes.entityCutout(getTextureLocation(state)),
                    state.lightCoords, overlay);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(pose, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        pose.popPose();
    }
}
