// Stand-in for the game's math helpers, written from the mod's calls.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;

    private Mth() {
    }

    public static float sin(float a) {
        return (float) Math.sin(a);
    }

    public static float cos(float a) {
        return (float) Math.cos(a);
    }

    public static float sqrt(float a) {
        return (float) Math.sqrt(a);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }

    public static int floor(float v) {
        return (int) Math.floor(v);
    }

    public static int ceil(float v) {
        return (int) Math.ceil(v);
    }

    public static int ceil(double v) {
        return (int) Math.ceil(v);
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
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

    public static double wrapDegrees(double deg) {
        double w = deg % 360.0;
        if (w >= 180.0) w -= 360.0;
        if (w < -180.0) w += 360.0;
        return w;
    }

    /** Interpolates between two angles the short way round. */
    public static float rotLerp(float t, float a, float b) {
        return a + t * wrapDegrees(b - a);
    }
}
