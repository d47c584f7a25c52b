// Stand-in for the game's math helpers, written from the mod's calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;

    private Mth() {
    }

    /**
     * Uses exact Math.sin, where the game's Mth.sin reads a 65536-entry table, so values can
     * differ slightly; cos below does the same.
     */
    public static float sin(float a) {
        return (float) Math.sin(a);
    }

    public static float cos(float a) {
        return (float) Math.cos(a);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }

    public static int ceil(double v) {
        return (int) Math.ceil(v);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** An angle in degrees brought into [-180, 180). */
    public static float wrapDegrees(float deg) {
        float w = deg % 360.0F;
        if (w >= 180.0F) w -= 360.0F;
        if (w < -180.0F) w += 360.0F;
        return w;
    }

    /** Interpolates between two angles the short way round. */
    public static float rotLerp(float t, float a, float b) {
        return a + t * wrapDegrees(b - a);
    }
}
