package com.eltanor.musket.client;

import com.eltanor.musket.config.MusketConfig;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

/**
 * Temporary third-person camera for the local player. It only switches from first person,
 * and any manual camera change cancels the director immediately.
 */
public final class CameraDirector {

    /**
     * Counts down once per client tick while switched; request only ever raises it, so overlapping
     * shots extend the camera time and never shorten it.
     */
    private static int ticksLeft;
    private static boolean switched;

    private CameraDirector() {
    }

    public static void request(int ticks) {
        Minecraft mc = Minecraft.getInstance();
        if (!MusketConfig.get().cannonThirdPersonCamera || mc.player == null) {
            return;
        }
        if (!switched) {
            // Only a first-person camera is taken over, so switched means this class made the
            // change and may undo it.
            if (!mc.options.getCameraType().isFirstPerson()) {
                return; // already in third person: do not interfere
            }
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            switched = true;
        }
        ticksLeft = Math.max(ticksLeft, ticks);
    }

    static void tick(Minecraft mc) {
        if (!switched) {
            return;
        }
        ticksLeft--;
        if (ticksLeft <= 0) {
            // Reverts only if the camera is still the one set here, so a player's own choice is
            // left alone.
            if (mc.options.getCameraType() == CameraType.THIRD_PERSON_BACK) {
                mc.options.setCameraType(CameraType.FIRST_PERSON);
            }
            switched = false;
        } else if (mc.options.getCameraType() != CameraType.THIRD_PERSON_BACK) {
            // The player has manually chosen another camera: hand it over.
            switched = false;
            ticksLeft = 0;
        }
    }

    /**
     * Drops the state without touching the camera.
     */
    static void reset() {
        switched = false;
        ticksLeft = 0;
    }
}
