// Stand-in for the animation library's bone snapshot: one bone's pose for a frame.
package com.geckolib.animation.state;

/** Rotations in radians, scale (only x is read here) and whether the bone is hidden. */
public class BoneSnapshot {
    private float rotX;
    private float rotY;
    private float rotZ;
    private float scaleX = 1;
    private boolean skipRender;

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

    /**
     * This stub keeps only x; GeckoLib keeps y and z too.
     */
    public BoneSnapshot setScale(float x, float y, float z) {
        this.scaleX = x;
        return this;
    }

    public float getScaleX() {
        return scaleX;
    }

    public BoneSnapshot skipRender(boolean skip) {
        this.skipRender = skip;
        return this;
    }

    public boolean isSkipRender() {
        return skipRender;
    }
}
