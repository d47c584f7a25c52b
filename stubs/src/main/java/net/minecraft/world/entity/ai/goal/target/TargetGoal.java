// Stand-in for the game's target goal base: keeps a valid target within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    protected static boolean isValid(LivingEntity target) {
        return target != null && target.isAlive()
                && !(target instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    protected boolean canAttack(LivingEntity target) {
        return isValid(target) && target != mob && mob.canAttack(target)
                && (!mustSee || mob.getSensing().hasLineOfSight(target));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget() != null ? mob.getTarget() : targetMob;
        double range = getFollowDistance();
        // Unlike the game, losing sight never ends the goal here even with mustSee, and shared
        // teams are not checked.
        if (!isValid(target) || mob.distanceToSqr(target) > range * range) {
            return false;
        }
        mob.setTarget(target);
        return true;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
