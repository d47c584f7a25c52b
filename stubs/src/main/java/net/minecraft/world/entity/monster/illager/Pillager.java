// Stand-in for the game's pillager: a crossbow raider.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Pillager extends AbstractIllager {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0).add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(3, new RangedCrossbowAttackGoal<>(this, 1.0, 8.0F));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 15.0F, 1.0F));
        addIllagerTargets(false);
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.CROSSBOW));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData spawnData) {
        // No enchanting follows, unlike the game, which may enchant the crossbow by difficulty.
        populateDefaultEquipmentSlots(level.getRandom(), difficulty);
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }

    @Override
    public boolean canUseNonMeleeWeapon(ItemStack stack) { return stack.getItem() instanceof CrossbowItem; }

    /**
     * getArmPose is inherited, so the pose stays CROSSED even with a crossbow, while the game's
     * pillager shows crossbow hold, charge and attack poses.
     */
    public boolean isHoldingCrossbow() { return getMainHandItem().getItem() instanceof CrossbowItem; }

    /** Strikes at once (there are no arrow entities here). */
    public void performRangedAttack(LivingEntity target) {
        if (level() instanceof ServerLevel level) {
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
            target.hurtServer(level, damageSources().mobAttack(this), damage);
        }
    }

    /**
     * Empty here, while the game's pillager may get an enchanted crossbow in later raid waves.
     */
    @Override
    public void applyRaidBuffs(ServerLevel level, int wave, boolean isCaptain) {
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PILLAGER_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.PILLAGER_DEATH; }
}
