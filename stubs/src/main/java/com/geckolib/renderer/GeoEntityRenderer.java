// Stand-in for the animation library's entity renderer, on the game's entity renderer.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class GeoEntityRenderer<T extends Entity & GeoEntity, R extends EntityRenderState & GeoRenderState>
        extends EntityRenderer<T, R> implements GeoRenderer<T, Void, R> {

    protected final GeoModel<T> model;
    private final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();
    @Nullable
    private RenderPassInfo<R> lastRenderPass;

    /** Uses the defaulted entity model named after the entity type's id. */
    public GeoEntityRenderer(EntityRendererProvider.Context context, EntityType<? extends T> entityType) {
        this(context, new DefaultedEntityGeoModel<>(BuiltInRegistries.ENTITY_TYPE.getKey(entityType)));
    }

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public List<GeoRenderLayer<T, Void, R>> getRenderLayers() {
        return Collections.unmodifiableList(renderLayers);
    }

    @SuppressWarnings("unchecked")
    @Override
    public R createRenderState() {
        return (R) new EntityRenderState();
    }

    /** Captures whether the entity is moving; subclasses add their own data. */
    @Override
    public void captureDefaultRenderState(T animatable, @Nullable Void relatedObject, R renderState, float partialTick) {
        renderState.addGeckolibData(DataTickets.IS_MOVING, animatable.getDeltaMovement().horizontalDistance() > 1.0E-3);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
    }

    /**
     * The host's per-frame call: the game's state capture, then the animation pass for the
     * entity's controllers over the model's {@code boneNames}. The result is kept
     * ({@link #getLastRenderPass()}).
     */
    public RenderPassInfo<R> renderFrame(T entity, float partialTick, Collection<String> boneNames) {
        R state = createRenderState(entity, partialTick);
        lastRenderPass = runRenderPass(entity, null, state, entity.getId(), partialTick, boneNames);
        return lastRenderPass;
    }

    @Nullable
    public RenderPassInfo<R> getLastRenderPass() {
        return lastRenderPass;
    }
}
