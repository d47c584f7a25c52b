// Stand-in for the game's vex renderer: a small winged body with a head.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Vex;

public class VexRenderer extends LivingEntityRenderer<Vex, LivingEntityRenderState, EntityModel<LivingEntityRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/illager/vex.png");

    public VexRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<>(createBodyLayer().bakeRoot()), 0.3F);
    }

    private static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-2.5F, -5.0F, -2.5F, 5.0F, 5.0F, 5.0F), PartPose.offset(0.0F, 20.0F, 0.0F));
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 10)
                .addBox(-1.5F, 0.0F, -1.0F, 3.0F, 4.0F, 2.0F), PartPose.offset(0.0F, 20.0F, 0.0F));
        root.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(16, 14)
                .addBox(-8.0F, 0.0F, 0.0F, 8.0F, 5.0F, 0.0F), PartPose.offset(-0.5F, 21.0F, 1.0F));
        root.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(16, 14)
                .addBox(0.0F, 0.0F, 0.0F, 8.0F, 5.0F, 0.0F), PartPose.offset(0.5F, 21.0F, 1.0F));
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
