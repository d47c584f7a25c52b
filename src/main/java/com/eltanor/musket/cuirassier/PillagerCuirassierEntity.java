/*
 * An armored illager that spawns with a sword, a pistol and armor, and usually on a war horse. It
 * shoots the pistol at mid range and fights with the sword up close. The goal selector runs
 * PistolShotGoal next to the melee goal, and both share pistolCooldown with firePistol and aiStep.
 * aiStep runs on the server only: it counts the cooldown down, updates the charging bit in the
 * synced STATE int and plays a war cry. The client's GeckoLib controllers read STATE to pick
 * animations, and the cooldown is saved and loaded with the entity. In finalizeSpawn, gear is set
 * before the horse is made and mounted.
 */
package com.eltanor.musket.cuirassier;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.network.ModNetworking;
import com.eltanor.musket.network.MusketFiredPayload;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.illager.AbstractIllager;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The Pillager Cuirassier — an armored pillager who spawns on an armored war horse. At range he
 * aims briefly and fires a pistol ({@link PistolShotGoal}); up close he fights with his sword.
 * While mounted and away from his target he is flagged as charging for the animations.
 */
public class PillagerCuirassierEntity extends AbstractIllager implements GeoEntity {
    /**
     * Bit flags stored in STATE. They use distinct bits, so both can be set at once: aiming while
     * charging gives 3.
     */
    public static final int STATE_AIMING = 1;
    public static final int STATE_CHARGING = 2;

    /**
     * Synced integer holding the bit flags. The server writes it only through setStateFlag, and
     * the animation controllers read it on the client.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.defineId(PillagerCuirassierEntity.class, EntityDataSerializers.INT);

    /**
     * Each looping animation is named by its string and must match an animation of the same name
     * in the model's animation data.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RIDE = RawAnimation.begin().thenLoop("ride");
    private static final RawAnimation RIDE_CHARGE = RawAnimation.begin().thenLoop("ride_charge");
    private static final RawAnimation CHEER = RawAnimation.begin().thenLoop("cheer");
    private static final RawAnimation RIDE_CHEER = RawAnimation.begin().thenLoop("ride_cheer");
    private static final RawAnimation AIM = RawAnimation.begin().thenLoop("aim");

    /**
     * Controller that plays one-shot triggered animations; the triggerAnim calls in doHurtTarget
     * and firePistol must use this same name.
     */
    public static final String ACTIONS = "actions";

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks left before the pistol may fire again. firePistol sets it, aiStep counts it down to 0,
     * and it is saved with the entity.
     */
    private int pistolCooldown;
    /**
     * Target that last got the war cry, so the same target is not cried at twice in a row.
     */
    private LivingEntity criedAt;
    /**
     * Starts at -1000 so the 200-tick gap never blocks the first cry: at tickCount 0 the gap is 0
     * - (-1000) = 1000.
     */
    private int lastCryTick = -1000;

    public PillagerCuirassierEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        this.xpReward = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Max health is read from the config when the attribute builder is created, not per
        // entity.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, MusketConfig.get().cuirassierHealth)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // 0 means no flags are set, so he is neither aiming nor charging.
        builder.define(STATE, 0);
    }

    // --- Goals: pistol shots at range, sword in melee ---

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // PistolShotGoal claims no control flags, so it never blocks the melee goal at priority 3
        // and he can keep closing in while he aims.
        this.goalSelector.addGoal(2, new PistolShotGoal(this));
        // sword melee
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.5, true));
        this.goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 15.0F, 1.0F));
        this.goalSelector.addGoal(10, new RandomLookAroundGoal(this));

        // Damage from other raiders is not answered, and setAlertOthers draws nearby allies onto
        // whoever hit him.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this, Raider.class).setAlertOthers());
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Villagers are targeted without needing line of sight, unlike players and iron golems.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    /** Nothing can ride him. */
    @Override
    protected boolean couldAcceptPassenger() {
        // Together with canAddPassenger, this stops any entity from mounting him.
        return false;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return false;
    }

    // --- Gear: armed + armored always; mounted on an armored war horse unless already riding or converted ---

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData spawnData) {
        // The parent spawn logic runs first, and its result is passed back unchanged.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, spawnData);
        RandomSource random = level.getRandom();
        // Called directly so every spawn reason gets the full gear.
        this.populateDefaultEquipmentSlots(random, difficulty);
        // No horse if he already rides something (for example as a jockey) or comes from a
        // conversion.
        if (!isPassenger() && reason != EntitySpawnReason.CONVERSION) {
            mountWarHorse(level, difficulty, random);
        }
        return data;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        MusketConfig cfg = MusketConfig.get();

        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // A drop chance of 0 means the sword never drops, while the pistol and armor use config
        // chances.
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);

        this.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(ModItems.PISTOL));
        this.setDropChance(EquipmentSlot.OFFHAND, cfg.cuirassierPistolDropChance);

        // The loop index picks from CUIRASSIER_ARMOR, so that array must hold head, chest, legs
        // and feet in that order, with at least four entries.
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < slots.length; i++) {
            this.setItemSlot(slots[i], new ItemStack(ModItems.CUIRASSIER_ARMOR[i]));
            this.setDropChance(slots[i], cfg.cuirassierArmorDropChance);
        }
    }

    private void mountWarHorse(ServerLevelAccessor level, DifficultyInstance difficulty,
                               RandomSource random) {
        // If the horse cannot be created, he simply stays on foot.
        Horse horse = EntityTypes.HORSE.create(level.getLevel(), EntitySpawnReason.JOCKEY);
        if (horse == null) {
            return;
        }
        horse.snapTo(getX(), getY(), getZ(), getYRot(), 0.0F);
        // The horse's own spawn setup runs before the overrides below, so the variant and
        // attributes it rolls are replaced.
        horse.finalizeSpawn(level, difficulty, EntitySpawnReason.JOCKEY, null);
        horse.setTamed(true);
        // Age 0 makes the horse an adult.
        horse.setAge(0);
        // mostly black, one in three dark brown
        horse.setComponent(DataComponents.HORSE_VARIANT,
                random.nextInt(3) == 0 ? Variant.DARK_BROWN : Variant.BLACK);

        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        horse.setItemSlot(EquipmentSlot.BODY, new ItemStack(ModItems.CUIRASSIER_CAPARISON));
        // saddle and caparison always drop
        horse.setGuaranteedDrop(EquipmentSlot.SADDLE);
        horse.setGuaranteedDrop(EquipmentSlot.BODY);

        // a war horse: tougher than usual, speed from config
        setBase(horse, Attributes.MAX_HEALTH, 30.0);
        setBase(horse, Attributes.MOVEMENT_SPEED, MusketConfig.get().cuirassierHorseSpeed);
        setBase(horse, Attributes.JUMP_STRENGTH, 0.8);
        // Health is set after the new base max health, so the horse starts at the full 30 and not
        // at its old maximum.
        horse.setHealth(horse.getMaxHealth());

        // The horse is added to the level before he mounts it.
        level.addFreshEntity(horse);
        this.startRiding(horse);
    }

    private static void setBase(LivingEntity entity,
                                Holder<Attribute> attribute,
                                double base) {
        // Attributes the entity lacks are skipped silently.
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(base);
        }
    }

    // --- Combat ---

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // The slash plays on every swing, but the sweep sound only on a hit, with pitch between
        // 0.8 and 1.1.
        triggerAnim(ACTIONS, "slash");
        if (hit) {
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.HOSTILE, 0.9F, 0.8F + random.nextFloat() * 0.3F);
        }
        return hit;
    }

    void firePistol(LivingEntity target) {
        // The shot is made only on the server.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        MusketConfig cfg = MusketConfig.get();
        // fires a musket ball from his pistol
        MusketBallEntity shot = new MusketBallEntity(level, this, new ItemStack(ModItems.MUSKET_BALL))
                .withDamage(cfg.cuirassierPistolDamage);
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        // Aims at 55% of the target's height, measured from the ball's own spawn height rather
        // than from his feet.
        double dy = target.getY(0.55) - shot.getY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float inaccuracy = 7.0F - 2.0F * level.getDifficulty().getId(); // 7.0 on peaceful, down to the 1.5 floor on hard
        // The vertical aim is raised a little for drop over distance: at 20 blocks, dy grows by
        // 0.08. Inaccuracy comes to 5 on easy and 3 on normal.
        shot.shoot(dx, dy + horizontal * 0.004, dz, cfg.pistolBulletSpeed, Math.max(1.5F, inaccuracy));
        level.addFreshEntity(shot);

        // loud shot and echo, slightly raised pitch with a little variation
        float pitch = 1.15F * (0.95F + random.nextFloat() * 0.1F);
        level.playSound(null, getX(), getEyeY(), getZ(), ModSounds.MUSKET_FIRE, SoundSource.HOSTILE, 3.0F, pitch);
        level.playSound(null, getX(), getEyeY(), getZ(), ModSounds.MUSKET_FIRE_ECHO, SoundSource.HOSTILE, 2.2F, pitch);
        level.gameEvent(this, GameEvent.PROJECTILE_SHOOT, position());
        triggerAnim(ACTIONS, "fire");

        // Tells the clients that track him, and his own side, that a shot was fired.
        ModNetworking.sendToTrackingAndSelf(this, new MusketFiredPayload(getId(), false));
        // Reload time is uniform from min to max ticks inclusive. The config must keep max at
        // least min, because nextInt needs a positive bound.
        pistolCooldown = cfg.cuirassierReloadMinTicks
                + random.nextInt(cfg.cuirassierReloadMaxTicks - cfg.cuirassierReloadMinTicks + 1);
    }

    boolean pistolReady() {
        // Checked by PistolShotGoal.canUse before it starts an aim.
        return pistolCooldown <= 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The cooldown, state flags and cry run on the server only, and the flags reach clients
        // through STATE.
        if (level().isClientSide()) {
            return;
        }
        if (pistolCooldown > 0) {
            pistolCooldown--;
        }

        LivingEntity target = getTarget();
        // the charge: mounted on a horse and not right next to the target
        setStateFlag(STATE_CHARGING,
                target != null && target.isAlive() && distanceToSqr(target) > 6.0
                        && getVehicle() instanceof AbstractHorse);

        // a cry when he first sights a new target in range
        if (target != null && target != criedAt
                && distanceToSqr(target) < 24.0 * 24.0 && tickCount - lastCryTick > 200) {
            criedAt = target;
            lastCryTick = tickCount;
            playSound(SoundEvents.PILLAGER_CELEBRATE, 1.6F, 0.8F + random.nextFloat() * 0.15F);
        }
    }

    // --- Raids: chance of Sharpness on the sword, stronger after wave 4 ---

    @Override
    public void applyRaidBuffs(ServerLevel level, int wave, boolean isCaptain) {
        // The raid's enchant odds set the chance, and waves 5 and up get Sharpness II instead of
        // I.
        if (getCurrentRaid() != null && random.nextFloat() <= getCurrentRaid().getEnchantOdds()) {
            ItemStack sword = getMainHandItem();
            // If Sharpness is not found in the enchantment registry, nothing is applied.
            level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .get(Enchantments.SHARPNESS)
                    .ifPresent(e -> sword.enchant(e, wave > 4 ? 2 : 1));
        }
    }

    // --- Animation state (synced bit flags) ---

    public int getCuirassierState() {
        return entityData.get(STATE);
    }

    public boolean isAiming() {
        return (getCuirassierState() & STATE_AIMING) != 0;
    }

    void setStateFlag(int flag, boolean on) {
        // Writes only when a bit actually changes, so unchanged values are not resent to clients.
        int value = entityData.get(STATE);
        // Example: clearing AIMING from 3 gives 3 & ~1 = 2, so charging stays set.
        int updated = on ? value | flag : value & ~flag;
        if (updated != value) {
            entityData.set(STATE, updated);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Celebrating outranks riding, which outranks walking or idling; transitions blend over 6
        // ticks.
        controllers.add(new AnimationController<>("main", 6, state -> {
            boolean mounted = isPassenger();
            if (isCelebrating()) {
                return state.setAndContinue(mounted ? RIDE_CHEER : CHEER);
            }
            if (mounted) {
                boolean charging = (getCuirassierState() & STATE_CHARGING) != 0;
                return state.setAndContinue(charging ? RIDE_CHARGE : RIDE);
            }
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }));
        // A separate aim layer plays over the main animation only while the aiming bit is set.
        controllers.add(new AnimationController<>("aim", 3,
                state -> isAiming() ? state.setAndContinue(AIM) : PlayState.STOP));
        // With STOP as its default, this controller plays nothing unless slash or fire is
        // triggered.
        controllers.add(new AnimationController<>(ACTIONS, 1, state -> PlayState.STOP)
                .triggerableAnim("slash", RawAnimation.begin().thenPlay("slash"))
                .triggerableAnim("fire", RawAnimation.begin().thenPlay("fire")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public AbstractIllager.IllagerArmPose getArmPose() {
        // He always uses the attacking pose, except while celebrating.
        return isCelebrating() ? AbstractIllager.IllagerArmPose.CELEBRATING
                : AbstractIllager.IllagerArmPose.ATTACKING;
    }

    // --- Pillager sounds ---

    @Override
    public SoundEvent getCelebrateSound() {
        return SoundEvents.PILLAGER_CELEBRATE;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.PILLAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PILLAGER_DEATH;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The key must match the one read in readAdditionalSaveData.
        output.putInt("PistolCooldown", pistolCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key loads as 0, so the pistol is ready at once.
        pistolCooldown = input.getIntOr("PistolCooldown", 0);
    }

    /** Aims briefly (a telegraph for dodging), then fires the pistol at the target. */
    static class PistolShotGoal extends Goal {
        private final PillagerCuirassierEntity mob;
        private LivingEntity target;
        private int aimTicks;

        PistolShotGoal(PillagerCuirassierEntity mob) {
            this.mob = mob;
            // An empty flag set lets this goal run alongside movement, look and melee goals
            // without stopping them.
            this.setFlags(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean canUse() {
            LivingEntity living = mob.getTarget();
            // No aiming while reloading or celebrating, or with no living target.
            if (living == null || !living.isAlive() || !mob.pistolReady() || mob.isCelebrating()) {
                return false;
            }
            double dist = mob.distanceToSqr(living);
            // only between 5 and 22 blocks, with line of sight
            return dist > 5.0 * 5.0 && dist < 22.0 * 22.0 && mob.getSensing().hasLineOfSight(living);
        }

        @Override
        public void start() {
            target = mob.getTarget();
            // The 16-tick aim (0.8 seconds) is the warning window before the shot.
            aimTicks = 16;
            mob.setStateFlag(STATE_AIMING, true);
            mob.playSound(ModSounds.MUSKET_COCK, 1.0F, 1.2F);
        }

        @Override
        public boolean canContinueToUse() {
            // The goal ends once aimTicks reaches 0 after the shot, or earlier if the target dies
            // or he switches targets.
            return aimTicks > 0 && target != null && target.isAlive() && mob.getTarget() == target;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            // The look call is needed every tick because the goal holds no LOOK flag, so other
            // goals may also steer his gaze.
            mob.getLookControl().setLookAt(target, 40.0F, 40.0F);
            aimTicks--;
            // If sight is lost on the last tick, no shot is fired and no cooldown is set. The goal
            // then ends and may restart at once with a fresh 16-tick aim.
            if (aimTicks <= 0 && mob.getSensing().hasLineOfSight(target)) {
                mob.firePistol(target);
            }
        }

        @Override
        public void stop() {
            // Clears the aiming bit whether the shot fired or was cancelled, so the aim animation
            // stops.
            mob.setStateFlag(STATE_AIMING, false);
            target = null;
        }
    }
}
