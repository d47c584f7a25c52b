/*
 * Draws a hat model on a living entity's head as an extra render layer. The caller-supplied
 * headPath function picks a chain of parts from the parent model. Each part's pose is applied in
 * list order, so the pose ends up in head space. The pose is then raised by headTop, converted
 * from model pixels at 16 per block, and scaled before the hat is submitted. The hat mesh is
 * static and baked on first use, so every instance shares it. If finding the head throws, that
 * layer instance turns itself off for the rest of its life.
 */
package com.eltanor.musket.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.eltanor.musket.NapoleonicMusket;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BicorneLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {

    private static final Identifier TEXTURE = NapoleonicMusket.id("textures/entity/bicorne.png");
    /**
     * Shared by all BicorneLayer instances; it stays null until the first visible submit builds
     * it.
     */
    private static ModelPart hat;

    /**
     * Returns parts from the outermost to the head. Order matters because each translateAndRotate
     * builds on the one before it.
     */
    private final Function<M, List<ModelPart>> headPath;
    /**
     * Set once when headPath throws. It is never cleared, so later frames return early without
     * trying the lookup again.
     */
    private boolean broken;
    /**
     * Model pixels. It is divided by 16 before use, so -8 becomes a translate of -0.5.
     */
    private final float headTop;
    /**
     * Applied after the translate, so the hat scales about the head-top point and the offset
     * itself is not scaled.
     */
    private final float scale;

    public BicorneLayer(RenderLayerParent<S, M> parent,
            Function<M, List<ModelPart>> headPath, float headTop, float scale) {
        super(parent);
        this.headPath = headPath;
        this.headTop = headTop;
        this.scale = scale;
    }

    /** Lazily builds and bakes the shared hat model. */
    private static ModelPart hat() {
        // Only the first call builds the mesh; every later call returns the same baked part.
        if (hat == null) {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();

            // All boxes sit at y between -7 and 0 around the origin, so the origin, which submit
            // places at headTop, is the base of the brim. Sizes are in pixels.
            root.addOrReplaceChild("bicorne", CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-8.0f, -2.0f, -4.0f, 16.0f, 2.0f, 8.0f)   // brim
                    .texOffs(0, 10).addBox(-6.5f, -4.0f, -3.0f, 13.0f, 2.0f, 6.0f)  // crown
                    .texOffs(0, 18).addBox(-5.0f, -6.0f, -2.0f, 10.0f, 2.0f, 4.0f)  // cone
                    .texOffs(28, 18).addBox(-3.0f, -7.0f, -1.0f, 6.0f, 1.0f, 2.0f)  // top
                    .texOffs(48, 0).addBox(-9.0f, -1.0f, -1.5f, 2.0f, 2.0f, 3.0f)   // tip x-9
                    .texOffs(48, 5).addBox(7.0f, -1.0f, -1.5f, 2.0f, 2.0f, 3.0f)    // tip x+7
                    .texOffs(44, 24).addBox(1.5f, -4.0f, -3.6f, 3.0f, 3.0f, 1.0f)   // cockade
                    .texOffs(52, 24).addBox(2.5f, -6.0f, -2.6f, 1.0f, 2.0f, 1.0f),  // cockade knot
                    PartPose.ZERO);
            // The 64x32 texture size must cover every texOffs used above, for example 52+1 in x
            // and 24+... in y.
            hat = LayerDefinition.create(mesh, 64, 32).bakeRoot();
        }
        return hat;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light,
            S state, float yRotO, float yRot) {
        // Invisible entities get no hat, and a disabled layer draws nothing.
        if (state.isInvisible || broken) {
            return;
        }
        List<ModelPart> parts;
        try {
            parts = headPath.apply(getParentModel());
        } catch (RuntimeException ex) {
            // Head not found in the parent model: deactivate instead of crashing the render.
            broken = true;
            // Reached once per layer instance, because broken blocks every later call before the
            // lookup.
            NapoleonicMusket.LOGGER.error("Bicornio desactivado: no se encuentra la cabeza del modelo", ex);
            return;
        }

        // The push/pop pair keeps the head and hat transforms from leaking into later layers.
        pose.pushPose();
        for (ModelPart part : parts) {
            part.translateAndRotate(pose);
        }
        pose.translate(0.0f, headTop / 16.0f, 0.0f);
        pose.scale(scale, scale, scale);
        // The overlay coordinates come from the entity state, so the hat tints together with the
        // body's hurt overlay.
        collector.submitModelPart(hat(), pose, RenderTypes.entityCutout(TEXTURE),
                light, LivingEntityRenderer.getOverlayCoords(state, 0.0f), null);
        pose.popPose();
    }
}
