// Stand-in for the game's nearest-target goal: now and then target the nearest attackable entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(10) != 0) {
            return false;
        }
        double range = getFollowDistance();
        targetMob = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range),
                        e -> mob.distanceToSqr(e) <= range * range && canAttack(e))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return targetMob != null;
    }

    @Override
    public void start() { mob.setTarget(targetMob); }
}
