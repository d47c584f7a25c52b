// Stand-in for the game's PoseStack: a plain stack of transform matrices (normals are not kept).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void translate(float x, float y, float z) {
        last().pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
    }

    public void mulPose(Quaternionfc rotation) {
        last().pose().rotate(rotation);
    }

    public void pushPose() {
        poses.addLast(new Pose(new Matrix4f(last().pose())));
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

    public record Pose(Matrix4f pose) {
    }
}
