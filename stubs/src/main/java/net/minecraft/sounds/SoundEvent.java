// Stand-in for the game's SoundEvent: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvent {
    private final Identifier location;

    private SoundEvent(Identifier location) {
        this.location = location;
    }

    /** A sound whose audible distance grows with the volume it is played at. */
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }

    public Identifier location() {
        return location;
    }
}
