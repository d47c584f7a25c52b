/*
 * Defines a towed light cannon that reads most of its tuning from the shared config on each call,
 * accepts only HE_105 shells and uses no gunpowder. The base cannon drives loading and firing
 * through hooks that this class answers with sounds and with animations triggered on the "action"
 * controller. On the client, tick watches elevation and yaw for changes and keeps short countdowns
 * that the "crank" controller reads. On the server, a countdown set after placement triggers the
 * deploy animation.
 */
package com.eltanor.musket.cannon;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * K13 field gun: a light piece firing HE shells, with no gunpowder needed per
 * shot. Its stats come from {@link MusketConfig}.
 */
public class FieldGunEntity extends CannonEntity {

    /**
     * Must equal the name of the third controller registered in registerControllers, because
     * triggerAnim finds the controller by this string.
     */
    public static final String ACTION = "action";

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ELEVATE = RawAnimation.begin().thenLoop("elevate");
    private static final RawAnimation TRAVERSE = RawAnimation.begin().thenLoop("traverse");

    public static final CannonGeometry.Spec GEOMETRY =
            new CannonGeometry.Spec(1.28125, 0.125, 2.75, 1.0 / 16, 0.59375, 1.0 / 16, 0.6875);

    /** Animation counters exist on both sides; the client detects crank motion. */
    private float lastElevation = Float.NaN;
    /**
     * NaN until the first client tick, so the first comparison is skipped instead of treating the
     * spawn yaw as a movement.
     */
    private float lastYaw = Float.NaN;
    /**
     * Set to 4 whenever elevation moves and lowered by one on each still client tick; public so
     * the crank controller's lambda can read it.
     */
    public int crankElevTicks;
    public int crankTravTicks;
    /**
     * -1 means no deploy is pending; markJustPlaced sets it, and only the server branch of tick
     * counts it down.
     */
    private int deployIn = -1;

    public FieldGunEntity(EntityType<? extends FieldGunEntity> type, Level level) {
        super(type, level);
    }

    /** Called after placement; plays the deploy animation shortly after spawn. */
    public void markJustPlaced() {
        this.deployIn = 2;
    }

    @Override public CannonGeometry.Spec geometry() { return GEOMETRY; }

    /**
     * Each of these getters calls MusketConfig.get() every time, so the value follows whatever the
     * config holds at that moment.
     */
    @Override public float minElevation() { return MusketConfig.get().fieldGunMinElevation; }
    @Override public float maxElevation() { return MusketConfig.get().fieldGunMaxElevation; }
    @Override public float elevationSpeed() { return MusketConfig.get().fieldGunElevationSpeed; }
    @Override public float traverseSpeed() { return MusketConfig.get().fieldGunTraverseSpeed; }
    @Override public float muzzleVelocity() { return MusketConfig.get().fieldGunMuzzleVelocity; }
    @Override public float reloadSeconds() { return MusketConfig.get().fieldGunReloadSeconds; }
    @Override public int fuseTicks() { return 2; }
    @Override public float recoil() { return MusketConfig.get().fieldGunRecoil; }
    @Override public float health() { return MusketConfig.get().fieldGunHealth; }
    /**
     * Zero powder per shot and the 2-tick fuse above are fixed here rather than read from the
     * config.
     */
    @Override public int gunpowderPerShot() { return 0; }

    @Override
    public boolean accepts(CannonAmmo ammo) { return ammo == CannonAmmo.HE_105; }

    @Override
    public CannonAmmo[] ammoPreference() {
        // A new array on each call, holding the same single ammo type that accepts allows.
        return new CannonAmmo[]{CannonAmmo.HE_105};
    }

    @Override
    public Item gunItem() { return ModItems.FIELD_GUN_K13; }

    @Override protected double towDistance() { return 4.1; }
    @Override protected String noAmmoMessage() { return "message.napoleonic-musket.field_gun_no_ammo"; }

    @Override
    protected void onLoadingStarted() {
        triggerAnim(ACTION, "reload");
    }

    @Override
    protected void loadingEffects(ServerLevel level, int done, int total) {
        // All nine cues play at the vent position; each call passes the loading counters, a
        // fraction from 0.03 to 0.92 in rising order, and a volume and pitch.
        Vec3 vent = ventPos();
        sound(level, done, total, 0.03f, vent, SoundEvents.LEVER_CLICK, 0.8f, 0.7f);
        sound(level, done, total, 0.12f, vent, SoundEvents.IRON_TRAPDOOR_OPEN, 1.0f, 0.75f);
        sound(level, done, total, 0.24f, vent, SoundEvents.CHAIN_HIT, 1.0f, 1.4f);
        sound(level, done, total, 0.39f, vent, SoundEvents.CHAIN_PLACE, 1.0f, 1.9f);
        sound(level, done, total, 0.42f, vent, SoundEvents.ANVIL_LAND, 0.25f, 2.0f);
        sound(level, done, total, 0.50f, vent, SoundEvents.IRON_DOOR_CLOSE, 0.8f, 1.5f);
        sound(level, done, total, 0.72f, vent, SoundEvents.METAL_PLACE, 1.0f, 1.3f);
        sound(level, done, total, 0.83f, vent, SoundEvents.IRON_TRAPDOOR_CLOSE, 1.0f, 0.7f);
        sound(level, done, total, 0.92f, vent, SoundEvents.LEVER_CLICK, 0.8f, 0.9f);
    }

    @Override
    protected void playLoadedSound(ServerLevel level) {
        level.playSound(null, getX(), getY(), getZ(), ModSounds.MUSKET_COCK, SoundSource.NEUTRAL, 0.8f, 0.6f);
    }

    @Override
    protected void playLightSound() {
        Vec3 vent = ventPos();
        level().playSound(null, vent.x, vent.y, vent.z, SoundEvents.LEVER_CLICK, SoundSource.NEUTRAL, 1.0f, 1.4f);
    }

    @Override
    protected void playFireSounds(ServerLevel level, Vec3 muzzle) {
        // three layered sounds: cannon report, explosion, echo
        level.playSound(null, muzzle.x, muzzle.y, muzzle.z, ModSounds.CANNON_FIRE, SoundSource.BLOCKS,
                18f, 0.72f + random.nextFloat() * 0.06f);
        // A quieter explosion layer at a fixed pitch, while the report above varies its pitch from
        // 0.72 up to 0.78.
        level.playSound(null, muzzle.x, muzzle.y, muzzle.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS,
                6f, 0.55f);
        level.playSound(null, muzzle.x, muzzle.y, muzzle.z, ModSounds.MUSKET_FIRE_ECHO, SoundSource.BLOCKS, 14f, 0.38f);
    }

    @Override
    protected void onFired(ServerLevel level) {
        triggerAnim(ACTION, "fire");
    }

    @Override protected void playTraverseSound(ServerLevel level) {
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.CHAIN_STEP, SoundSource.NEUTRAL, 0.35f, 0.8f);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            float elevation = getElevation();
            float yaw = getYRot();
            // A change of more than 0.01 degrees restarts the countdown at 4, so the crank
            // animation runs on for four ticks after motion stops; for example, a 0.5 change sets
            // 4, and still ticks then give 3, 2, 1, 0.
            if (!Float.isNaN(lastElevation) && Math.abs(elevation - lastElevation) > 0.01f) {
                crankElevTicks = 4;
            } else if (crankElevTicks > 0) crankElevTicks--;
            // wrapDegrees keeps a crossing of the 0/360 seam small: turning from 359 to 1 gives
            // -358, which wraps to 2.
            if (!Float.isNaN(lastYaw) && Math.abs(Mth.wrapDegrees(yaw - lastYaw)) > 0.01f) {
                crankTravTicks = 4;
            } else if (crankTravTicks > 0) crankTravTicks--;
            // Stored after both comparisons so that the next tick compares against this tick's
            // values.
            lastElevation = elevation;
            lastYaw = yaw;
        } else if (deployIn >= 0) {
            // The post-decrement tests the old value: after markJustPlaced sets 2, the checks see
            // 2 and then 1 without firing, then 0 triggers deploy and leaves -1, which ends the
            // checks.
            if (deployIn-- == 0) triggerAnim(ACTION, "deploy");
        }
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        // Rider seat offset, rotated with the gun's yaw.
        Vec3 local = new Vec3(0.62, 0.20, -0.95);
        // Rotating by the negated yaw in radians turns the fixed local offset with the gun's
        // heading, so the seat stays in the same place relative to the gun as it traverses.
        return local.yRot(-getYRot() * Mth.DEG_TO_RAD);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>("main", 0, s -> s.setAndContinue(IDLE)));
        // Elevation wins over traverse when both counters are positive, and the controller stops
        // when both are zero, with a 3-tick transition between states.
        registrar.add(new AnimationController<>("crank", 3, s -> {
            FieldGunEntity gun = (FieldGunEntity) s.animatable();
            if (gun.crankElevTicks > 0) return s.setAndContinue(ELEVATE);
            if (gun.crankTravTicks > 0) return s.setAndContinue(TRAVERSE);
            return PlayState.STOP;
        }));
        // Its state handler always returns STOP, so this controller plays only the animations that
        // onLoadingStarted, onFired and tick trigger by name.
        registrar.add(new AnimationController<FieldGunEntity>("action", 0, s -> PlayState.STOP)
                .triggerableAnim("fire", RawAnimation.begin().thenPlay("fire"))
                .triggerableAnim("reload", RawAnimation.begin().thenPlay("reload"))
                .triggerableAnim("deploy", RawAnimation.begin().thenPlay("deploy")));
    }
}
