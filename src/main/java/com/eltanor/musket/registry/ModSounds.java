/*
 * Registers the mod's sound events in static initializers through one helper, one per field in
 * declaration order. init only forces the class to load so that these registrations run.
 */
package com.eltanor.musket.registry;

import com.eltanor.musket.NapoleonicMusket;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events for the musket mod.
 */
public final class ModSounds {

    public static final SoundEvent MUSKET_FIRE = register("musket.fire");
    public static final SoundEvent MUSKET_FIRE_ECHO = register("musket.fire_echo");
    public static final SoundEvent MUSKET_LOAD_START = register("musket.load_start");
    public static final SoundEvent MUSKET_POUR = register("musket.pour");
    public static final SoundEvent MUSKET_RAMROD = register("musket.ramrod");
    public static final SoundEvent MUSKET_COCK = register("musket.cock");
    public static final SoundEvent MUSKET_DRY = register("musket.dry");
    /** Ball hitting a surface. */
    public static final SoundEvent BALL_IMPACT = register("musket.ball_impact");
    /** Cannon discharge. */
    public static final SoundEvent CANNON_FIRE = register("cannon.fire");

    /**
     * Builds the id in the mod's namespace and uses that one id for both the registry entry and
     * the event. A variable-range event has no fixed range, so its audible distance grows with the
     * volume it is played at.
     */
    private static SoundEvent register(String name) {
        Identifier id = NapoleonicMusket.id(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void init() {
        // Static initializer runs the registration.
    }

    private ModSounds() {
    }
}
