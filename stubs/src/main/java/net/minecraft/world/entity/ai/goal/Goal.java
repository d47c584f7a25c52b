// Stand-in for the game's AI goal: a task a goal selector starts, ticks and stops.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() {
    }

    public void stop() {
    }

    /** Running goals are ticked every tick here either way. */
    public boolean requiresUpdateEveryTick() { return false; }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
