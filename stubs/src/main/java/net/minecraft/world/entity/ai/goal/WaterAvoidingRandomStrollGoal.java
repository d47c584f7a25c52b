// Stand-in for the game's idle stroll goal: now and then walk to a dry spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Here a mob with a target never strolls and the spot is a bare same-height offset; the
        // game does neither.
        if (mob.getTarget() != null || mob.getRandom().nextInt(120) != 0) {
            return false;
        }
        wanted = mob.position().add(mob.getRandom().nextInt(21) - 10, 0, mob.getRandom().nextInt(21) - 10);
        return mob.level().getBlockState(BlockPos.containing(wanted)).getFluidState().isEmpty();
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() { mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier); }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
