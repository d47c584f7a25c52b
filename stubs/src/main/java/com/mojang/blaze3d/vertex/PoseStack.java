// Stand-in for the game's PoseStack: a plain stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(float x, float y, float z) {
        last().pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        Pose pose = last();
        pose.pose().scale(x, y, z);
        // Normals take the inverse scale; a uniform scale leaves directions alone.
        if (x != y || y != z) {
            pose.normal().scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    public void mulPose(Quaternionfc rotation) {
        Pose pose = last();
        pose.pose().rotate(rotation);
        pose.normal().rotate(rotation);
    }

    public void pushPose() {
        Pose top = last();
        poses.addLast(new Pose(new Matrix4f(top.pose()), new Matrix3f(top.normal())));
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    /** Depth of the stack, 1 when nothing is pushed. */
    public int depth() {
        return poses.size();
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
    }
}
