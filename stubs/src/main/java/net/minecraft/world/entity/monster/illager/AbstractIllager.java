// Stand-in for the game's illager base: a raider with an arm pose for rendering.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public abstract class AbstractIllager extends Raider {
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
    }

    /** Strikes back (alerting other raiders); hunts players, villagers and iron golems. */
    protected void addIllagerTargets(boolean villagersMustBeSeen) {
        targetSelector.addGoal(1, new HurtByTargetGoal(this, Raider.class).setAlertOthers());
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, villagersMustBeSeen));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    public IllagerArmPose getArmPose() { return IllagerArmPose.CROSSED; }

    /**
     * Three poses only; the game's enum also has spellcasting, bow, crossbow and neutral poses.
     */
    public enum IllagerArmPose {
        CROSSED, ATTACKING, CELEBRATING
    }
}
