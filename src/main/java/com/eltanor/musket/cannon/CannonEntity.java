/*
 * Implements a rideable, towable field cannon entity. Each server tick applies the rider's W/S and
 * A/D input, or turns toward a stored aim target when no player rides. It then drags the cannon
 * behind a towing player, advances any loading in progress and counts down the fuse, firing when
 * the fuse reaches zero. Loading begins in startLoading and only writes the ammo kind into synced
 * data when it completes; light starts the fuse only on a loaded, idle cannon. The client tick
 * reads the same synced fields to roll the wheels and spark the vent, and tick always finishes
 * with the cannon's own drag and gravity.
 */
package com.eltanor.musket.cannon;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.entity.MusketBallEntity;
import com.eltanor.musket.network.CannonFiredPayload;
import com.eltanor.musket.registry.ModEntities;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The field cannon: a rideable, towable piece. The rider aims with W/S
 * (elevation) and A/D (traverse); it is loaded with cannon ammo and fired
 * with flint and steel or a fire charge after a short fuse.
 *
 * <p>Synced state: elevation, ammo kind, loading progress, fuse count and
 * the id of the towing player.
 */
public class CannonEntity extends VehicleEntity implements GeoEntity {
    /**
     * Barrel elevation, written only through setElevation so it stays inside the configured
     * minimum and maximum; defaults to 3.
     */
    private static final EntityDataAccessor<Float> ELEVATION = SynchedEntityData.defineId(CannonEntity.class,
            EntityDataSerializers.FLOAT);
    /**
     * Holds a CannonAmmo id; the NONE id means the barrel is empty.
     */
    private static final EntityDataAccessor<Integer> AMMO = SynchedEntityData.defineId(CannonEntity.class,
            EntityDataSerializers.INT);
    /**
     * Zero when idle; otherwise counts up one per server tick from 1 to getLoadTotal.
     */
    private static final EntityDataAccessor<Integer> LOAD_PROGRESS = SynchedEntityData.defineId(CannonEntity.class,
            EntityDataSerializers.INT);
    /**
     * Server ticks left before firing; zero means no fuse is burning.
     */
    private static final EntityDataAccessor<Integer> FUSE = SynchedEntityData.defineId(CannonEntity.class,
            EntityDataSerializers.INT);
    /**
     * Entity id of the towing player, or -1 for none.
     */
    private static final EntityDataAccessor<Integer> TOWED_BY = SynchedEntityData.defineId(CannonEntity.class,
            EntityDataSerializers.INT);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Server-only current loader; loading aborts if it leaves or dies. */
    private LivingEntity loader;
    /**
     * When true, finishing the load skips CannonAmmo.consume; set for free requests and for every
     * non-player loader.
     */
    private boolean loadingFree;
    /**
     * Ammo kind picked in startLoading, held here until loading completes and only then written to
     * AMMO; reset to NONE on abort or failed consumption.
     */
    private CannonAmmo loadingAmmo = CannonAmmo.NONE;
    /**
     * Entity that last lit the fuse; fire uses it as the shooter unless it has been removed.
     */
    private LivingEntity gunner;

    /** Server-only aim target, followed over ticks when no player rides. */
    private float aimYaw = Float.NaN;
    /**
     * Only read while aimYaw is not NaN.
     */
    private float aimElevation;

    /** Server-only: last recorded impact point and its game time. */
    private Vec3 lastImpact;
    /**
     * Stays -1 until recordImpact is first called.
     */
    private long lastImpactTime = -1L;

    /** Whether this cannon's rounds may break blocks. */
    private boolean breaksBlocks = true;

    /** Client-only: accumulated wheel roll angle, integrated from movement. */
    public float wheelAngle;
    /**
     * Previous tick's wheelAngle, so both the old and the new roll angle are available.
     */
    public float wheelAngleO;
    /** Client-only: game time of the last shot. */
    public long lastFireTime = -1_000L;

    /**
     * Null until the first client tick, so that tick adds no wheel roll.
     */
    private Vec3 lastClientPos;

    public CannonEntity(EntityType<? extends CannonEntity> type, Level level) {
        super(type, level);
        // Makes the cannon count as an obstruction when blocks are placed into its space.
        this.blocksBuilding = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Default elevation 3, empty barrel, no loading, no fuse, and no tow (-1).
        builder.define(ELEVATION, 3.0F);
        builder.define(AMMO, CannonAmmo.NONE.id);
        builder.define(LOAD_PROGRESS, 0);
        builder.define(FUSE, 0);
        builder.define(TOWED_BY, -1);
    }

    public float getElevation() {
        return entityData.get(ELEVATION);
    }

    public void setElevation(float elevation) {
        MusketConfig cfg = MusketConfig.get();
        // Both the rider's input and tickAim go through this clamp, so repeated steps stop at the
        // configured limits.
        entityData.set(ELEVATION, Mth.clamp(elevation, cfg.cannonMinElevation, cfg.cannonMaxElevation));
    }

    /** Loaded ammo kind, {@link CannonAmmo#NONE} when empty. */
    public CannonAmmo getAmmo() {
        // The synced id is turned back into a CannonAmmo kind through CannonAmmo.byId.
        return CannonAmmo.byId(entityData.get(AMMO));
    }

    public int getLoadProgress() {
        return entityData.get(LOAD_PROGRESS);
    }

    public int getLoadTotal() {
        // Converts the configured seconds to ticks at 20 per second. For example, 4.5 s gives 90
        // ticks, and 0 gives 1, so loading always takes at least one tick.
        return Math.max(1, Math.round(MusketConfig.get().cannonReloadSeconds * 20f));
    }

    public int getFuse() {
        return entityData.get(FUSE);
    }

    public boolean isLoading() {
        // Any progress of 1 or more counts as loading, including the final tick.
        return getLoadProgress() > 0;
    }

    /** Entity id of the towing player, or -1 when not towed. */
    public int getTowerId() {
        return entityData.get(TOWED_BY);
    }

    public Vec3 muzzlePos() {
        return CannonGeometry.muzzle(position(), getYRot(), getElevation());
    }

    // --- tick ---

    @Override
    public void tick() {
        // The hurt shake and the accumulated damage both wear off by one each tick.
        if (getHurtTime() > 0)
            setHurtTime(getHurtTime() - 1);
        if (getDamage() > 0F)
            setDamage(getDamage() - 1F);

        // super.tick runs first; side-specific logic follows, and the cannon's own movement comes
        // last.
        super.tick();

        if (level() instanceof ServerLevel server) {
            serverTick(server);
        } else {
            clientTick();
        }

        // Static body: heavy drag, gravity, settle on the ground.
        Vec3 motion = getDeltaMovement();
        // Gravity of 0.04 per tick is added only while airborne.
        if (!onGround()) {
            motion = motion.add(0, -0.04, 0);
        }
        // Horizontal speed keeps 78% per tick on the ground and 98% in the air, and vertical speed
        // always keeps 98%. For example, a tow pull of 0.32 set earlier in the same tick moves the
        // cannon about 0.25 on the ground.
        double drag = onGround() ? 0.78 : 0.98;
        Vec3 next = new Vec3(motion.x * drag, motion.y * 0.98, motion.z * drag);
        setDeltaMovement(next);
        move(MoverType.SELF, next);
        // Drops leftover downward speed once grounded, so it does not carry into the next tick.
        if (onGround() && getDeltaMovement().y < 0) {
            setDeltaMovement(getDeltaMovement().multiply(1, 0, 1));
        }
    }

    /** Client: integrate wheel rotation from movement, fuse sparks. */
    private void clientTick() {
        Vec3 pos = position();
        wheelAngleO = wheelAngle;
        if (lastClientPos != null) {
            // Only motion along the barrel's forward direction rolls the wheels. Distance divided
            // by WHEEL_RADIUS gives the angle rolled, and forward motion lowers the angle.
            double along = pos.subtract(lastClientPos).dot(CannonGeometry.forward(getYRot()));
            wheelAngle -= (float) (along / CannonGeometry.WHEEL_RADIUS);
        }
        lastClientPos = pos;

        // FUSE is synced, so every client that tracks the cannon shows the burning vent.
        if (getFuse() > 0) {
            Vec3 vent = CannonGeometry.vent(position(), getYRot(), getElevation());
            level().addParticle(ParticleTypes.FLAME, vent.x, vent.y, vent.z, 0, 0.02, 0);
            level().addParticle(ParticleTypes.SMOKE, vent.x, vent.y + 0.05, vent.z, 0, 0.03, 0);
            if (this.random.nextBoolean()) {
                level().addParticle(ParticleTypes.LAVA, vent.x, vent.y, vent.z, 0, 0, 0);
            }
        }
    }

    private void serverTick(ServerLevel server) {
        MusketConfig cfg = MusketConfig.get();

        // Driver: W/S elevation, A/D traverse; traverse creaks the wheels.
        if (getFirstPassenger() instanceof ServerPlayer driver) {
            // Forward raises and backward lowers elevation by cannonElevationSpeed per tick.
            // Pressing both gives no net change unless a clamp intervenes.
            Input in = driver.getLastClientInput();
            if (in.forward()) {
                setElevation(getElevation() + cfg.cannonElevationSpeed);
            }
            if (in.backward()) {
                setElevation(getElevation() - cfg.cannonElevationSpeed);
            }
            // Left and right add opposite amounts, so holding both cancels out and no creak plays.
            float traverse = 0;
            if (in.left()) {
                traverse -= cfg.cannonTraverseSpeed;
            }
            if (in.right()) {
                traverse += cfg.cannonTraverseSpeed;
            }
            if (traverse != 0) {
                setYRot(Mth.wrapDegrees(getYRot() + traverse));
                // A creak plays every sixth tick while the cannon is traversing.
                if (this.tickCount % 6 == 0) {
                    server.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_STEP,
                            SoundSource.NEUTRAL, 0.4F, 0.6F);
                }
            }
        }

        // tickAim returns at once when a player rides, so rider input and the aim target never
        // both turn the cannon in one tick.
        tickAim();
        tickTowing(server);

        int load = getLoadProgress();
        if (load > 0) {
            tickLoading(server, load);
        }

        // The fuse counts down, and the cannon fires on the tick it goes from 1 to 0; a fuse of 3
        // fires on the third server tick after lighting.
        int fuse = getFuse();
        if (fuse > 0) {
            entityData.set(FUSE, fuse - 1);
            if (fuse - 1 == 0) {
                fire(server);
            }
        }
    }

    /** Drags the cannon behind its towing player; drops the tow if the player is gone, mounted or too far. */
    private void tickTowing(ServerLevel server) {
        int towerId = getTowerId();
        if (towerId < 0) {
            return;
        }
        // Towing continues only while the player exists, is alive, is not riding anything, is at
        // most 8 blocks away, and the cannon itself has no rider. If any check fails, the tow is
        // cleared below.
        if (server.getEntity(towerId) instanceof Player tower
                && tower.isAlive() && !tower.isPassenger() && !(tower.distanceTo(this) > 8.0) && !isVehicle()) {
            // Horizontal vector from the player to the cannon.
            Vec3 away = position().subtract(tower.position()).multiply(1, 0, 1);
            // When the cannon stands almost exactly on the player, this tick is skipped but the
            // tow is kept.
            if (away.lengthSqr() < 0.0001) {
                return;
            }
            Vec3 dir = away.normalize();
            // Yaw that points the cannon along the player-to-cannon direction, so the barrel
            // trails away from the player. It turns at most 6 degrees per tick, so an error of 20
            // degrees takes four ticks.
            float yawError = Mth.wrapDegrees((float) Math.toDegrees(Math.atan2(-dir.x, dir.z)) - getYRot());
            setYRot(getYRot() + Mth.clamp(yawError, -6.0F, 6.0F));
            // The target point lies 2.4 blocks behind the player on the same line. The pull speed
            // is half the remaining distance, capped at 0.32: 0.4 blocks away gives 0.2, and 3
            // blocks away gives 0.32.
            Vec3 toTarget = tower.position().add(dir.scale(2.4)).subtract(position()).multiply(1, 0, 1);
            double dist = toTarget.length();
            if (dist > 0.05) {
                Vec3 pull = toTarget.scale(Math.min(0.32, dist * 0.5) / dist);
                // Only horizontal speed is replaced; vertical motion is left to gravity in tick.
                setDeltaMovement(pull.x, getDeltaMovement().y, pull.z);
                if (this.tickCount % 8 == 0) {
                    server.playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_STEP,
                            SoundSource.NEUTRAL, 0.5F, 0.5F);
                }
            }
            return;
        }
        entityData.set(TOWED_BY, -1);
    }

    public boolean startLoading(Player loader, CannonAmmo ammo) {
        return startLoading(loader, ammo, false);
    }

    /** Starts loading server-side. Returns false without side effects if blocked. */
    public boolean startLoading(LivingEntity loader, CannonAmmo ammo, boolean free) {
        // On the client this reports success without changing anything; the server decides.
        if (level().isClientSide())
            return true;

        ServerPlayer player = loader instanceof ServerPlayer p ? p : null;
        // A cannon that is already loaded refuses, and only players get the message.
        if (getAmmo() != CannonAmmo.NONE) {
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.cannon_already_loaded")
                        .withStyle(ChatFormatting.GOLD));
            }
            return false;
        }
        // A load already in progress or a burning fuse refuses silently.
        if (isLoading() || getFuse() > 0) {
            return false;
        }

        if (ammo == CannonAmmo.NONE) {
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.cannon_no_ammo")
                        .withStyle(ChatFormatting.RED));
                playDry();
            }
            return false;
        }
        // The gunpowder check applies only to players on a non-free load.
        if (!free && player != null && !CannonAmmo.hasGunpowder(player)) {
            player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.cannon_no_powder",
                    MusketConfig.get().cannonGunpowderPerShot).withStyle(ChatFormatting.RED));
            playDry();
            return false;
        }

        this.loader = loader;
        // Non-player loaders are always free, whatever the flag says.
        this.loadingFree = free || !(loader instanceof Player);
        this.loadingAmmo = ammo;
        // Progress 1 marks loading as started; tickLoading advances it from the next server tick.
        entityData.set(LOAD_PROGRESS, 1);
        return true;
    }

    /**
     * Loads the ammo directly, with no timer and no consumption, and cancels any loading in
     * progress.
     */
    public void setLoaded(CannonAmmo ammo) {
        entityData.set(LOAD_PROGRESS, 0);
        entityData.set(AMMO, ammo.id);
    }

    /** Sets an aim target; traverse/elevation follow over ticks. */
    public void setAimTarget(float yaw, float elevation) {
        // The yaw is wrapped into -180..180 and the elevation clamped like setElevation, so
        // tickAim chases only reachable values.
        this.aimYaw = Mth.wrapDegrees(yaw);
        MusketConfig cfg = MusketConfig.get();
        this.aimElevation = Mth.clamp(elevation, cfg.cannonMinElevation, cfg.cannonMaxElevation);
    }

    public void clearAimTarget() {
        this.aimYaw = Float.NaN;
    }

    public boolean isAimed() {
        // && binds tighter than ||, so this is true when there is no target, or when yaw is within
        // 0.6 degrees and elevation within 0.25 of the target.
        return Float.isNaN(aimYaw)
                || Math.abs(Mth.wrapDegrees(aimYaw - getYRot())) < 0.6F
                && Math.abs(aimElevation - getElevation()) < 0.25F;
    }

    public Vec3 getLastImpact() {
        return lastImpact;
    }

    public long getLastImpactTime() {
        return lastImpactTime;
    }

    public void recordImpact(Vec3 impact) {
        this.lastImpact = impact;
        this.lastImpactTime = level().getGameTime();
    }

    public void setBreaksBlocks(boolean value) {
        this.breaksBlocks = value;
    }

    public boolean breaksBlocks() {
        return breaksBlocks;
    }

    private void tickAim() {
        // A player rider always overrides the aim target, which stays stored for later.
        if (Float.isNaN(aimYaw) || getFirstPassenger() instanceof Player) {
            return;
        }
        MusketConfig cfg = MusketConfig.get();
        float yawError = Mth.wrapDegrees(aimYaw - getYRot());
        if (Math.abs(yawError) > 0.01F) {
            // Each tick's turn is capped at cannonTraverseSpeed and takes the short way round.
            // From 350 toward 10, the error is wrapped to +20 rather than -340.
            setYRot(Mth.wrapDegrees(getYRot() + Mth.clamp(yawError, -cfg.cannonTraverseSpeed, cfg.cannonTraverseSpeed)));
            // The creak plays every eighth tick, and only while more than 1 degree off target.
            if (this.tickCount % 8 == 0 && Math.abs(yawError) > 1.0F) {
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.WOOD_STEP,
                        SoundSource.NEUTRAL, 0.4F, 0.6F);
            }
        }
        float elevationError = aimElevation - getElevation();
        if (Math.abs(elevationError) > 0.01F) {
            // Elevation also moves by at most cannonElevationSpeed per tick.
            setElevation(getElevation() + Mth.clamp(elevationError, -cfg.cannonElevationSpeed, cfg.cannonElevationSpeed));
        }
    }

    private void playDry() {
        level().playSound(null, getX(), getY(), getZ(), ModSounds.MUSKET_DRY, SoundSource.NEUTRAL, 1.0F, 0.6F);
    }

    private void tickLoading(ServerLevel server, int progress) {
        LivingEntity actor = loader;
        // Loading aborts if the loader is missing, removed, dead or more than 6 blocks away.
        // Progress and the pending ammo are cleared, and nothing is consumed.
        if (actor == null || actor.isRemoved() || !actor.isAlive() || actor.distanceTo(this) > 6.0) {
            entityData.set(LOAD_PROGRESS, 0);
            loadingAmmo = CannonAmmo.NONE;
            return;
        }
        // The total is read from config every tick, so a config change alters an ongoing load.
        int total = getLoadTotal();
        Vec3 muzzle = muzzlePos();
        // Loading sounds at fixed fractions of the load time.
        sound(server, progress, total, 0.05F, muzzle, ModSounds.MUSKET_RAMROD, 0.55F);
        sound(server, progress, total, 0.14F, muzzle, ModSounds.MUSKET_RAMROD, 0.50F);
        sound(server, progress, total, 0.30F, muzzle, ModSounds.MUSKET_POUR, 0.6F);
        sound(server, progress, total, 0.46F, muzzle, SoundEvents.ANVIL_PLACE, 1.6F);
        sound(server, progress, total, 0.60F, muzzle, ModSounds.MUSKET_RAMROD, 0.45F);
        sound(server, progress, total, 0.70F, muzzle, ModSounds.MUSKET_RAMROD, 0.42F);
        sound(server, progress, total, 0.85F,
                CannonGeometry.vent(position(), getYRot(), getElevation()), ModSounds.MUSKET_POUR, 1.3F);
        // Smoke puffs from the muzzle every tenth progress tick.
        if (progress % 10 == 0) {
            server.sendParticles(ParticleTypes.SMOKE, muzzle.x, muzzle.y, muzzle.z, 2, 0.05, 0.05, 0.05, 0.005);
        }

        // Progress rises until it equals the total. With a total of 100, ticks at 1 to 99
        // increment it and the tick at 100 completes the load.
        if (progress < total) {
            entityData.set(LOAD_PROGRESS, progress + 1);
            return;
        }

        // Loaded: charge is consumed now, not when loading started.
        entityData.set(LOAD_PROGRESS, 0);
        // The ammo is taken only now. If the player no longer has it, the load is dropped and the
        // cannon stays empty.
        if (!loadingFree && actor instanceof Player player && !CannonAmmo.consume(player, loadingAmmo)) {
            player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.cannon_no_ammo")
                    .withStyle(ChatFormatting.RED));
            loadingAmmo = CannonAmmo.NONE;
            return;
        }
        // The synced AMMO changes only here or in setLoaded, so a load cannot be fired while it is
        // still in progress.
        entityData.set(AMMO, loadingAmmo.id);
        loadingAmmo = CannonAmmo.NONE;
        server.playSound(null, getX(), getY(), getZ(), ModSounds.MUSKET_COCK, SoundSource.NEUTRAL, 1.0F, 0.5F);
        if (actor instanceof Player player) {
            player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.cannon_loaded",
                    Component.translatable(getAmmo().translationKey())).withStyle(ChatFormatting.GOLD));
        }
    }

    private void sound(ServerLevel server, int progress, int total, float fraction, Vec3 pos,
                       SoundEvent event, float pitch) {
        // Clamping to 1 lets fractions that would round to 0 still play on the first tick.
        if (progress == Math.max(1, Math.round(total * fraction))) {
            server.playSound(null, pos.x, pos.y, pos.z, event, SoundSource.NEUTRAL, 1.0F, pitch);
        }
    }

    public boolean light(LivingEntity gunner) {
        // Lighting needs a loaded cannon; only players get the empty message and dry sound.
        if (getAmmo() == CannonAmmo.NONE) {
            if (gunner instanceof ServerPlayer player) {
                player.sendOverlayMessage(Component.translatable("message.napoleonic-musket.cannon_empty")
                        .withStyle(ChatFormatting.RED));
                playDry();
            }
            return false;
        }
        // A burning fuse or an ongoing load refuses silently, so lighting twice cannot restart the
        // fuse.
        if (getFuse() > 0 || isLoading()) {
            return false;
        }
        this.gunner = gunner;
        // The fuse is at least 1 tick, so firing always happens in a later server tick, never
        // inside this call.
        entityData.set(FUSE, Math.max(1, MusketConfig.get().cannonFuseTicks));
        Vec3 vent = CannonGeometry.vent(position(), getYRot(), getElevation());
        level().playSound(null, vent.x, vent.y, vent.z, SoundEvents.TNT_PRIMED, SoundSource.NEUTRAL, 0.8F, 1.6F);
        level().gameEvent(gunner, GameEvent.PRIME_FUSE, position());
        return true;
    }

    private void fire(ServerLevel server) {
        MusketConfig cfg = MusketConfig.get();
        CannonAmmo ammo = getAmmo();
        if (ammo == CannonAmmo.NONE) {
            return;
        }
        // Ammo is cleared before any projectile spawns, so the cannon is already empty when the
        // shot exists.
        entityData.set(AMMO, CannonAmmo.NONE.id);
        // A removed gunner is dropped, so projectiles and the payload carry no shooter (-1).
        LivingEntity shooter = gunner != null && !gunner.isRemoved() ? gunner : null;
        float yawDeg = getYRot();
        float elevationDeg = getElevation();
        Vec3 aim = CannonGeometry.barrelDir(yawDeg, elevationDeg);
        Vec3 muzzle = CannonGeometry.muzzle(position(), yawDeg, elevationDeg);

        if (ammo == CannonAmmo.CANISTER) {
            // Canister spawns cannonCanisterBalls musket balls with shared damage, speed and
            // spread. Without a shooter, the ownerless constructor is used. The ball returned by
            // withDamage is the one that gets positioned and added.
            for (int i = 0; i < cfg.canisterBalls; i++) {
                MusketBallEntity ball = shooter != null
                        ? new MusketBallEntity(server, shooter, new ItemStack(ModItems.MUSKET_BALL))
                        : new MusketBallEntity(ModEntities.MUSKET_BALL, server);
                ball = ball.withDamage(cfg.canisterDamage);
                ball.setPos(muzzle.x, muzzle.y, muzzle.z);
                ball.shoot(aim.x, aim.y, aim.z, cfg.canisterSpeed, cfg.canisterSpread);
                server.addFreshEntity(ball);
            }
        } else {
            // Other ammo kinds become a single cannonball, started at aim direction times the
            // configured muzzle velocity, with this cannon recorded as its source.
            CannonballEntity shot = new CannonballEntity(server, muzzle, ammo, shooter);
            shot.setSource(this);
            shot.setDeltaMovement(aim.scale(cfg.cannonMuzzleVelocity));
            server.addFreshEntity(shot);
            shot.requestChunksAhead(server, 60);
        }

        server.playSound(null, muzzle.x, muzzle.y, muzzle.z, ModSounds.CANNON_FIRE,
                SoundSource.BLOCKS, 16.0F, 0.9F + random.nextFloat() * 0.1F);
        server.playSound(null, muzzle.x, muzzle.y, muzzle.z, ModSounds.MUSKET_FIRE_ECHO,
                SoundSource.BLOCKS, 12.0F, 0.45F);
        server.gameEvent(this, GameEvent.EXPLODE, muzzle);

        // Recoil pushes opposite the barrel's forward direction with a small 0.05 lift. The ground
        // drag in tick then damps it from the same tick on.
        Vec3 recoil = CannonGeometry.forward(yawDeg).scale(-cfg.cannonRecoil);
        setDeltaMovement(getDeltaMovement().add(recoil.x, 0.05, recoil.z));

        // Sent to every player within 200 blocks of the muzzle whose client can accept this
        // payload type.
        CannonFiredPayload payload = new CannonFiredPayload(getId(), muzzle.x, muzzle.y, muzzle.z,
                aim.x, aim.y, aim.z, ammo.id, shooter != null ? shooter.getId() : -1);
        for (ServerPlayer watcher : PlayerLookup.around(server, muzzle, 200.0)) {
            if (ServerPlayNetworking.canSend(watcher, CannonFiredPayload.TYPE)) {
                ServerPlayNetworking.send(watcher, payload);
            }
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 pos) {
        ItemStack held = player.getItemInHand(hand);
        // The client only reports success; all outcomes are decided on the server.
        if (level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Precedence: ammo item loads, then flint and steel or a fire charge lights, then
        // sneak-use toggles the tow, else the player mounts.
        CannonAmmo ammo = CannonAmmo.of(held);
        if (ammo != CannonAmmo.NONE) {
            startLoading(player, ammo);
            return InteractionResult.SUCCESS;
        }
        if (held.is(Items.FLINT_AND_STEEL) || held.is(Items.FIRE_CHARGE)) {
            if (light(player)) {
                // The item is used up only if lighting succeeded: flint and steel loses
                // durability, and a fire charge shrinks unless the player has infinite materials.
                if (held.is(Items.FLINT_AND_STEEL)) {
                    held.hurtAndBreak(1, player, hand.asEquipmentSlot());
                } else if (!player.hasInfiniteMaterials()) {
                    held.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Sneak-use toggles towing; plain use mounts.
        if (player.isSecondaryUseActive()) {
            // Stops the tow if this player already tows; otherwise this player takes the tow over,
            // even from another player.
            boolean towing = getTowerId() == player.getId();
            entityData.set(TOWED_BY, towing ? -1 : player.getId());
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendOverlayMessage(Component.translatable(towing
                        ? "message.napoleonic-musket.cannon_tow_stop" : "message.napoleonic-musket.cannon_tow_start"));
            }
            return InteractionResult.SUCCESS;
        }
        // Mounting clears any tow, and tickTowing would drop it anyway while the cannon has a
        // rider.
        if (!isVehicle() && player.startRiding(this)) {
            entityData.set(TOWED_BY, -1);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // At most one passenger, and only players.
        return getPassengers().isEmpty() && passenger instanceof Player;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        // Seat 0.35 up and 1.75 behind the cannon's origin, rotated with its yaw.
        return new Vec3(0, 0.35, -1.75).yRot(-getYRot() * (Mth.PI / 180F));
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    @Override
    protected Item getDropItem() {
        return ModItems.CANNON;
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(ModItems.CANNON);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Scale incoming damage so the configured health maps onto a 40-point damage scale.
        return super.hurtServer(level, source, amount * 40.0F / Math.max(1.0F, MusketConfig.get().cannonHealth));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Elevation is re-clamped against the current config on load. Loading progress, fuse, tow
        // and aim are not stored here, so they start fresh.
        setElevation(input.getFloatOr("Elevation", 3.0F));
        // Loaded ammo persists across saves.
        entityData.set(AMMO, input.getIntOr("Ammo", CannonAmmo.NONE.id));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Elevation", getElevation());
        output.putInt("Ammo", entityData.get(AMMO));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // A single controller loops the idle animation with no transition.
        registrar.add(new AnimationController<>("main", 0, test -> test.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
