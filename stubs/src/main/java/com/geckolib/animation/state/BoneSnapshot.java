// Stand-in for the animation library's bone snapshot: one bone's pose for a frame.
package com.geckolib.animation.state;

/** Rotations in radians, scale per axis and whether the bone is hidden. */
public class BoneSnapshot {
    private final String name;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float scaleX = 1;
    private float scaleY = 1;
    private float scaleZ = 1;
    private boolean skipRender;

    public BoneSnapshot(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public BoneSnapshot setRotX(float rotX) {
        this.rotX = rotX;
        return this;
    }

    public BoneSnapshot setRotY(float rotY) {
        this.rotY = rotY;
        return this;
    }

    public BoneSnapshot setRotZ(float rotZ) {
        this.rotZ = rotZ;
        return this;
    }

    public BoneSnapshot setScale(float x, float y, float z) {
        this.scaleX = x;
        this.scaleY = y;
        this.scaleZ = z;
        return this;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public BoneSnapshot skipRender(boolean skip) {
        this.skipRender = skip;
        return this;
    }

    public boolean isSkipRender() {
        return skipRender;
    }
}
