// Stand-in for the game's float goal: a mob in water swims up.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    /**
     * Water only, pushed straight up; the game's goal also handles lava and jumps through the jump
     * control.
     */
    @Override
    public boolean canUse() { return mob.isInWater(); }

    @Override
    public void tick() { mob.push(0.0, 0.12, 0.0); }
}
