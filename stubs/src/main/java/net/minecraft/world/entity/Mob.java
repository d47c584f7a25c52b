// Stand-in for the game's Mob: goals, target, navigation, look control, drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID =
            SynchedEntityData.defineId(Mob.class, EntityDataSerializers.BYTE);
    private static final int FLAG_LEFT_HANDED = 2;
    private static final int FLAG_AGGRESSIVE = 4;

    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    protected final PathNavigation navigation = new PathNavigation(this);
    protected final LookControl lookControl = new LookControl(this);
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    /** Goals are registered on the server only. */
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.isClientSide()) {
            registerGoals();
        }
    }

    protected void registerGoals() {
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    public GoalSelector getGoalSelector() { return goalSelector; }

    public PathNavigation getNavigation() { return navigation; }

    public LookControl getLookControl() { return lookControl; }

    public Sensing getSensing() { return sensing; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    private void setFlag(int bit, boolean on) {
        byte flags = entityData.get(DATA_MOB_FLAGS_ID);
        entityData.set(DATA_MOB_FLAGS_ID, (byte) (on ? flags | bit : flags & ~bit));
    }

    public boolean isAggressive() { return (entityData.get(DATA_MOB_FLAGS_ID) & FLAG_AGGRESSIVE) != 0; }

    public void setAggressive(boolean aggressive) { setFlag(FLAG_AGGRESSIVE, aggressive); }

    public boolean isLeftHanded() { return (entityData.get(DATA_MOB_FLAGS_ID) & FLAG_LEFT_HANDED) != 0; }

    public void setLeftHanded(boolean leftHanded) { setFlag(FLAG_LEFT_HANDED, leftHanded); }

    @Override
    public HumanoidArm getMainArm() { return isLeftHanded() ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    /** One in twenty is left-handed. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData spawnData) {
        // The game also gives a random follow-range bonus here; this stub does not.
        setLeftHanded(getRandom().nextFloat() < 0.05F);
        return spawnData;
    }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public void setGuaranteedDrop(EquipmentSlot slot) { dropChances.put(slot, 2.0F); }

    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    public boolean canUseNonMeleeWeapon(ItemStack stack) { return false; }

    /** Guaranteed items always drop; the others by their chance, and only when a player made the kill. */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source) {
        // Unlike the game, looting is ignored and non-guaranteed drops keep full durability.
        boolean byPlayer = source.getEntity() instanceof Player;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getDropChance(slot);
            if (!stack.isEmpty() && (chance > 1.0F || byPlayer && getRandom().nextFloat() < chance)) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hurt = target.hurtServer(level, damageSources().mobAttack(this),
                (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        // The game also slows the attacker after a knockback hit and adds enchantment bonuses;
        // neither happens here.
        if (hurt && target instanceof LivingEntity living && getAttribute(Attributes.ATTACK_KNOCKBACK) != null) {
            double yaw = Math.toRadians(getYRot());
            living.knockback(getAttributeValue(Attributes.ATTACK_KNOCKBACK) * 0.5, Math.sin(yaw), -Math.cos(yaw));
        }
        return hurt;
    }

    /** In reach when this mob's box, grown by 0.83 sideways, touches the target's box. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.83, 0.0, 0.83).intersects(target.getBoundingBox());
    }

    protected SoundEvent getAmbientSound() { return null; }

    /** Targets, goals, navigation and looking; standing still, the body slowly turns to where the head looks. */
    @Override
    protected void serverAiStep() {
        // Sensing is not ticked here, and there is no move or jump control step as in the game.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        lookControl.tick();
        if (navigation.isDone()) {
            yBodyRot += Math.max(-15.0F, Math.min(15.0F, wrap(yHeadRot - yBodyRot)));
        }
        setYRot(yBodyRot);
    }
}
