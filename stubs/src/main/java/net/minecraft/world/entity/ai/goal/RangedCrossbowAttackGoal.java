// Stand-in for the game's crossbow goal: close to range, charge a second, then shoot a seen target.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.illager.Pillager;

public class RangedCrossbowAttackGoal<T extends Monster> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final float attackRadiusSqr;
    private int chargeTicks;

    public RangedCrossbowAttackGoal(T mob, double speedModifier, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackRadiusSqr = attackRadius * attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // Only a Pillager qualifies here; the game accepts any crossbow-holding mob of its type.
        return target != null && target.isAlive() && mob instanceof Pillager p && p.isHoldingCrossbow();
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        chargeTicks = 0;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        mob.setAggressive(true);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (mob.distanceToSqr(target) > attackRadiusSqr || !mob.getSensing().hasLineOfSight(target)) {
            mob.getNavigation().moveTo(target, speedModifier);
            return;
        }
        mob.getNavigation().stop();
        // 21 ticks in range replace the game's crossbow charge and random aim delay.
        if (++chargeTicks > 20 && mob instanceof Pillager pillager) {
            pillager.performRangedAttack(target);
            chargeTicks = 0;
        }
    }
}
