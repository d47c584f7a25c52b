// Stand-in for the game's submit collector: records what renderers submit instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    /** Every submission, in order. */
    public final List<Submission> submissions = new ArrayList<>();

    public void submitModelPart(ModelPart part, PoseStack pose, RenderType renderType, int light, int overlay,
            @Nullable Identifier sprite) {
        record("model_part", part, pose, renderType, light, overlay);
    }

    public void submitModel(EntityModel<?> model, PoseStack pose, RenderType renderType, int light, int overlay) {
        record("model", model, pose, renderType, light, overlay);
    }

    private void record(String kind, Object subject, PoseStack pose, RenderType renderType, int light, int overlay) {
        submissions.add(new Submission(kind, subject, new Matrix4f(pose.last().pose()), renderType, light, overlay));
    }

    public record Submission(String kind, Object subject, Matrix4f pose, RenderType renderType,
            int light, int overlay) {
    }
}
