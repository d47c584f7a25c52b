// Stand-in for the game's illager model: a part tree whose head follows the look.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

/**
 * Holds only a head part, unlike the game's illager model, which also has body, arms, legs and
 * nose.
 */
public class IllagerModel<S extends LivingEntityRenderState> extends EntityModel<S> {
    private final ModelPart head;

    public IllagerModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    public ModelPart getHead() {
        return head;
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
    }
}
