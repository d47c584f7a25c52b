// Stand-in for the game's model part: a posed node with named children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Quaternionf;

/**
 * Keeps pose and children but no cubes, visibility or scale, unlike the game's part; resetPose
 * zeroes rotation, as poses here hold only offsets.
 */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    private final Map<String, ModelPart> children;
    private final PartPose initialPose;

    public ModelPart(Map<String, ModelPart> children, PartPose initialPose) {
        this.children = children;
        this.initialPose = initialPose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = 0.0F;
        yRot = 0.0F;
        zRot = 0.0F;
    }

    /** Applies this part's offset (in pixels, 16 to a block) and rotation. */
    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }
}
