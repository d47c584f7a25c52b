// Stand-in for the game's melee goal: chase the target and hit it in reach, once per 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Unlike the game, no path, reach check or once-a-second throttle gates the start.
     */
    @Override
    public boolean canUse() { return mob.getTarget() != null && mob.getTarget().isAlive(); }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        // When not following unseen targets, the game checks for an unfinished path, not line of
        // sight.
        return target != null && target.isAlive() && !target.isSpectator()
                && (followingTargetEvenIfNotSeen || mob.getSensing().hasLineOfSight(target));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
        mob.setAggressive(true);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        boolean inReach = mob.isWithinMeleeAttackRange(target);
        if (inReach) {
            mob.getNavigation().stop();
        } else if (mob.getNavigation().isDone()) {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (ticksUntilNextAttack == 0 && inReach && mob.getSensing().hasLineOfSight(target)
                && mob.level() instanceof ServerLevel level) {
            ticksUntilNextAttack = 20;
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(level, target);
        }
    }
}
