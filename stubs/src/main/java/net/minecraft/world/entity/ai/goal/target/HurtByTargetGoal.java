// Stand-in for the game's revenge goal: target whoever last hurt the mob, maybe alerting its own kind.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;

    /** Attackers that are instances of the given classes are not taken as targets. */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    /**
     * The classes are ignored here; when alerting, the game leaves out nearby mobs whose class is
     * one of them.
     */
    public HurtByTargetGoal setAlertOthers(Class<?>... reinforcementTypes) {
        alertSameType = true;
        return this;
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (mob.getLastHurtByMobTimestamp() == timestamp || attacker == null) {
            return false;
        }
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) {
                return false;
            }
        }
        return canAttack(attacker);
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        timestamp = mob.getLastHurtByMobTimestamp();
        mob.setTarget(targetMob);
        double range = getFollowDistance();
        if (alertSameType) {
            for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(),
                    mob.getBoundingBox().inflate(range, 10.0, range),
                    m -> m != mob && m.getTarget() == null)) {
                other.setTarget(targetMob);
            }
        }
    }
}
