// Stand-in for the game's look-at goal: now and then watch the nearest entity of a class (or the target).
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private final float probability;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= probability) {
            return false;
        }
        lookAt = mob.getTarget() != null ? mob.getTarget() : mob.level().getEntitiesOfClass(lookAtType,
                        mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance),
                        e -> e != mob && !e.isSpectator())
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookTime > 0 && lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance;
    }

    @Override
    public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(lookAt);
        lookTime--;
    }
}
