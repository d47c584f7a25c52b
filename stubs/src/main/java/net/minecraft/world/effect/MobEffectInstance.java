// Stand-in for the game's MobEffectInstance: an effect on an entity with its remaining time and level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    /** ambient, visible and showIcon only change how the effect is shown. */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    /** Level minus one: 0 is level I. */
    public int getAmplifier() {
        return amplifier;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        // Here -1 expires; in the game it means infinite.
        if (duration > 0) duration--;
        return duration > 0;
    }
}
