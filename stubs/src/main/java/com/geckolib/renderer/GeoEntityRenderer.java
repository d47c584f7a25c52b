// Stand-in for the animation library's entity renderer, on the game's entity renderer.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.Collection;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

/** Models and layers are taken but not kept: nothing here draws. */
public class GeoEntityRenderer<T extends Entity & GeoEntity, R extends EntityRenderState & GeoRenderState>
        extends EntityRenderer<T, R> implements GeoRenderer<T, Void, R> {

    public GeoEntityRenderer(EntityRendererProvider.Context context, EntityType<? extends T> entityType) {
        super(context);
    }

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
    }

    public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> layer) {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R createRenderState() {
        return (R) new EntityRenderState();
    }

    @Override
    public void captureDefaultRenderState(T animatable, @Nullable Void relatedObject, R renderState, float partialTick) {
        renderState.addGeckolibData(DataTickets.IS_MOVING, animatable.getDeltaMovement().horizontalDistance() > 1.0E-3);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
    }

    /** The host's per-frame call: the game's state capture, then the animation pass over {@code boneNames}. */
    public RenderPassInfo<R> renderFrame(T entity, float partialTick, Collection<String> boneNames) {
        R state = createRenderState(entity, partialTick);
        return runRenderPass(entity, null, state, entity.getId(), partialTick, boneNames);
    }
}
