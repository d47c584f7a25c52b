// Stand-in for the game's LivingEntity: health, attributes, equipment, effects, damage and plain walk physics.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity implements ItemOwner {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int hurtTime, deathTime;
    public boolean swinging;
    public int swingTime;
    public float attackAnim, oAttackAnim;
    protected float lastHurt;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private DamageSource lastDamageSource;
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Copies of what each slot held when its item modifiers were last applied. */
    private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        supplier = FabricDefaultAttributeRegistry.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No default attributes for " + type);
        }
        entityData.set(DATA_HEALTH_ID, (float) instance(Attributes.MAX_HEALTH).getValue());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.JUMP_STRENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    @Override
    public LivingEntity asLivingEntity() { return this; }

    private AttributeInstance instance(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, supplier::createInstance);
    }

    /** Null when the type lacks the attribute. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // The game checks equipment once per tick; this stub also re-applies item modifiers on
        // every attribute read.
        detectEquipmentUpdates();
        return instance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute + " on " + getType());
        }
        return instance.getValue();
    }

    private double valueOr(Holder<Attribute> attribute, double fallback) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? fallback : instance.getValue();
    }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = appliedEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (before.isEmpty() && now.isEmpty() || ItemStack.isSameItemSameComponents(before, now)) {
                continue;
            }
            forEachModifier(before, slot, (attribute, modifier) -> instance(attribute).removeModifier(modifier.id()));
            forEachModifier(now, slot,
                    (attribute, modifier) -> instance(attribute).addOrUpdateTransientModifier(modifier));
            appliedEquipment.put(slot, now.copy());
        }
    }

    private void forEachModifier(ItemStack stack, EquipmentSlot slot,
                                 BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        ItemAttributeModifiers modifiers = stack.isEmpty() ? null : stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null) {
            for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                if (entry.slot().test(slot) && instance(entry.attribute()) != null) {
                    action.accept(entry.attribute(), entry.modifier());
                }
            }
        }
    }

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Math.max(0.0F, Math.min(getMaxHealth(), health)));
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand.asEquipmentSlot()); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand.asEquipmentSlot(), stack); }

    /**
     * The game leaves this abstract; here every subclass that does not override it is
     * right-handed.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    /**
     * Only the stack is kept: no use duration or per-tick use, so use lasts until stopUsingItem.
     */
    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    /**
     * The hand is ignored here; the game records which arm swings and tells watching clients.
     */
    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
        }
    }

    public float getSwingAnimation(float partialTick) {
        float delta = attackAnim - oAttackAnim;
        return oAttackAnim + (delta < 0.0F ? delta + 1.0F : delta) * partialTick;
    }

    /** Applies the effect unless a stronger or longer one of the same kind is running. */
    public boolean addEffect(MobEffectInstance effect) {
        // A weaker but longer effect is dropped here, not kept hidden to resume as in the game.
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    /**
     * Only removal protects here; the game also checks the invulnerable flag, fire immunity and
     * damage-type rules.
     */
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isRemoved(); }

    /**
     * For 10 ticks after a hit only damage above that hit gets through. The direct attacker pushes the
     * entity away; armour takes its share; at no health the entity dies.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) {
            return false;
        }
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        lastDamageSource = source;
        actuallyHurt(level, source, dealt);
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
        }
        Entity direct = source.getDirectEntity();
        if (direct != null && direct != this) {
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        }
        if (isDeadOrDying()) {
            playSound(getDeathSound(), 1.0F, 1.0F);
            die(source);
        } else {
            playSound(getHurtSound(source), 1.0F, 1.0F);
        }
        return true;
    }

    /**
     * Armour applies to all damage here; the game skips armour-bypassing damage and adds
     * resistance, enchantments and absorption.
     */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        float armor = (float) Math.floor(valueOr(Attributes.ARMOR, 0.0));
        float toughness = (float) valueOr(Attributes.ARMOR_TOUGHNESS, 0.0);
        float effective = Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F)));
        setHealth(getHealth() - amount * (1.0F - effective / 25.0F));
    }

    /**
     * Only equipment drops happen here: no loot table, experience, kill credit or dying pose as in
     * the game.
     */
    public void die(DamageSource source) {
        if (!dead) {
            dead = true;
            if (level() instanceof ServerLevel server) {
                dropCustomDeathLoot(server, source);
            }
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source) {
    }

    /** Pushed away from (x, z), less with knockback resistance; lifted a little when on the ground. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - valueOr(Attributes.KNOCKBACK_RESISTANCE, 0.0);
        double length = Math.sqrt(x * x + z * z);
        // Where the direction is nearly zero the game picks a random one; here there is no push at
        // all.
        if (strength > 0.0 && length >= 1.0E-5) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x / 2.0 - x / length * strength, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y,
                    v.z / 2.0 - z / length * strength);
        }
    }

    public void knockback(double strength, double x, double z, DamageSource source, float amount) {
        knockback(strength, x, z);
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    /**
     * The game plays generic hurt and death sounds here; this stub gives null for both.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    protected SoundEvent getDeathSound() { return null; }

    public boolean hasLineOfSight(Entity other) {
        // No 128-block distance cut-off here, unlike the game.
        return other.level() == level() && level().clip(new ClipContext(getEyePosition(), other.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public boolean canAttack(LivingEntity target) { return target.isAlive() && !target.isSpectator(); }

    @Override
    public void baseTick() {
        oAttackAnim = attackAnim;
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.baseTick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        detectEquipmentUpdates();
        if (!level().isClientSide()) {
            effects.values().removeIf(effect -> !effect.tick());
        }
        if (isDeadOrDying() && ++deathTime >= 20 && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    /** AI and movement, arm swing, walk animation (from motion on the client); body within 75 degrees of the head. */
    @Override
    public void tick() {
        super.tick();
        aiStep();
        swingTime = swinging ? swingTime + 1 : 0;
        if (swingTime >= 6) {
            swingTime = 0;
            swinging = false;
        }
        attackAnim = swingTime / 6.0F;
        boolean client = level().isClientSide();
        double dx = client ? getDeltaMovement().x : getX() - xo, dz = client ? getDeltaMovement().z : getZ() - zo;
        walkAnimation.update((float) Math.min(1.0, Math.sqrt(dx * dx + dz * dz) * 4.0), 0.4F);
        float turn = wrap(yHeadRot - yBodyRot);
        if (Math.abs(turn) > 75.0F) {
            yBodyRot = yHeadRot - Math.signum(turn) * 75.0F;
        }
    }

    public void aiStep() {
        if (!level().isClientSide() && !isDeadOrDying()) {
            serverAiStep();
        }
        if (!level().isClientSide() && !isPassenger()) {
            travel();
        }
    }

    protected void serverAiStep() {
    }

    /**
     * Friction is fixed at a plain block's; the game reads the block below and adds input and
     * fluid handling.
     */
    protected void travel() {
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * friction, (v.y - 0.08) * 0.98, v.z * friction);
    }

    /**
     * No jump boost, block jump factor or sprint push is added here, and downward motion is
     * overwritten.
     */
    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, valueOr(Attributes.JUMP_STRENGTH, 0.42), v.z);
    }

    protected static float wrap(float degrees) {
        float d = degrees % 360.0F;
        return d >= 180.0F ? d - 360.0F : d < -180.0F ? d + 360.0F : d;
    }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    /**
     * Only health is saved here; the game also saves effects, attributes and more.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) { output.putFloat("Health", getHealth()); }

    @Override
    protected void readAdditionalSaveData(ValueInput input) { setHealth(input.getFloatOr("Health", getMaxHealth())); }
}
