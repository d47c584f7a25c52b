// Stand-in for the game's vex renderer: a small model whose head sits 20 pixels down.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Vex;

public class VexRenderer extends LivingEntityRenderer<Vex, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/illager/vex.png");

    /**
     * Uses a head-only model with no held-item layer or full-bright light, unlike the game's vex,
     * which has body, arms and wings.
     */
    public VexRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<>(createBodyLayer().bakeRoot()), 0.3F);
    }

    private static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offset(0.0F, 20.0F, 0.0F));
        return LayerDefinition.create(mesh, 32, 32);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }
}
