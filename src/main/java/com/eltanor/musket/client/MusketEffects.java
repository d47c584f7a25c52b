package com.eltanor.musket.client;

import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.FirearmItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side musket shot effects: muzzle flash, smoke, sparks, dust, lingering smoke trails,
 * recoil push and camera kick/shake.
 */
public final class MusketEffects {

    // Last shot per entity id: when it was fired (level game time) and a random roll, so every
    // flash rotates differently. FirearmRenderer looks it up by id to derive the flash age.
    public record Shot(long gameTime, float roll) {}

    /**
     * Keyed by entity id and never pruned except by clear(), so it holds one entry per entity that
     * has ever fired.
     */
    private static final Map<Integer, Shot> LAST_SHOT = new HashMap<>();

    public static Shot lastShot(int entityId) {
        return LAST_SHOT.get(entityId);
    }

    /** Active lingering smoke trails, one per recent shot. */
    private static final List<TrailEmitter> TRAILS = new ArrayList<>();
    /**
     * Shake and kick state is static and applies only to the local player. A newer shot overwrites
     * it.
     */
    private static int shakeTicksLeft;
    private static int shakeTotal;
    private static float kickLeft;
    private static float lastShakeYaw;
    private static float lastShakePitch;
    private static float shakeStrength;

    /**
     * age is a one-element array so the record can hold a tick counter that tick() increments in
     * place.
     */
    private record TrailEmitter(Entity shooter, boolean mainHand, MuzzleGeometry.Profile geo, int[] age) {}

    /**
     * Fired client-side on every shot. Spawns the flash, flame, smoke, sparks and dust particles,
     * starts a smoke trail and, for the local player, applies recoil push and camera kick/shake.
     */
    public static void onShot(Entity shooter, boolean mainHand) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;
        MusketConfig cfg = MusketConfig.get();
        RandomSource rnd = level.getRandom();

        // Record this shot for the renderer, with a random roll.
        LAST_SHOT.put(shooter.getId(), new Shot(level.getGameTime(), rnd.nextFloat() * (float) (Math.PI * 2)));

        // Scale the effects with the held firearm's effect scale; full scale for anything else.
        Item held = shooter instanceof LivingEntity le
                ? le.getItemInHand(mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND).getItem()
                : null;
        // effectScale ("bore") multiplies particle counts, smoke reach and recoil. Example: bore 1
        // gives cloudReach 2.6, bore 0.5 gives 1.95.
        float bore = held instanceof FirearmItem f ? f.effectScale() : 1.0f;

        MuzzleGeometry.Profile geo = MuzzleGeometry.profileFor(held);
        Vec3 mouth = MuzzleGeometry.muzzle(shooter, mainHand, 1.0f, geo);
        Vec3 pan = MuzzleGeometry.pan(shooter, mainHand, 1.0f, geo);
        Vec3 look = shooter.getViewVector(1.0f);

        // brief bright flash just ahead of the muzzle, plus flame particles
        spawn(level, ColorParticleOption.create(ParticleTypes.FLASH, 0xFFFFE6A0), mouth.add(look.scale(0.25)), Vec3.ZERO);
        // A result of 0 spawns no flame particles. The pan flame and sparks still spawn, because
        // they use Math.max(1, ...) and Math.max(2, ...).
        int flashes = Math.round(cfg.sparkParticles * cfg.smokeMultiplier * (0.5f + 0.5f * bore));
        for (int i = 0; i < flashes; i++) {
            Vec3 vel = cone(rnd, look, 0.35).scale(0.25 + rnd.nextDouble() * 0.45);
            spawn(level, i % 3 == 0 ? ParticleTypes.LAVA : i % 3 == 1 ? ParticleTypes.SMALL_FLAME : ParticleTypes.FLAME, mouth, vel);
        }

        // priming flash in the pan
        for (int i = 0, n = Math.max(1, flashes / 4); i < n; i++) {
            spawn(level, ParticleTypes.SMALL_FLAME, pan,
                    new Vec3(rand(rnd, 0.03), 0.04 + rnd.nextDouble() * 0.05, rand(rnd, 0.03)));
        }

        // dense smoke cloud in front of the muzzle; reach scales with bore
        int cloud = Math.round(cfg.smokeCloudParticles * cfg.smokeMultiplier * bore);
        double cloudReach = 2.6 * (0.5 + 0.5 * bore);
        for (int i = 0; i < cloud; i++) {
            // Raising to the power 0.8 spreads samples slightly toward the far end. Because t can
            // reach 2.6 or more, the factor (1 - t/3) falls toward 0 or just below 0, so the
            // farthest wisps barely drift forward.
            double t = Math.pow(rnd.nextDouble(), 0.8) * cloudReach;
            double s = 0.12 + t * 0.32;
            Vec3 pos = mouth.add(look.scale(t))
                    .add(rand(rnd, s), rand(rnd, s) + t * 0.05, rand(rnd, s));
            // forward drift decays with distance so trailing wisps lag behind and linger
            Vec3 vel = look.scale(0.015 + rnd.nextDouble() * 0.05 * (1 - t / 3.0))
                    .add(rand(rnd, 0.01), 0.004 + rnd.nextDouble() * 0.012, rand(rnd, 0.01));
            // random mix of smoke types
            float p = rnd.nextFloat();
            SimpleParticleType type;
            if (p < 0.40f) type = ParticleTypes.CAMPFIRE_COSY_SMOKE;
            else if (p < 0.62f) type = ParticleTypes.WHITE_SMOKE;
            else if (p < 0.84f) type = ParticleTypes.POOF;
            else type = ParticleTypes.LARGE_SMOKE;
            spawn(level, type, pos, vel);
        }

        // smoke rising from the pan
        for (int i = 0, n = Math.max(2, cloud / 8); i < n; i++) {
            spawn(level, i % 2 == 0 ? ParticleTypes.WHITE_SMOKE : ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    pan.add(rand(rnd, 0.08), 0.05, rand(rnd, 0.08)),
                    new Vec3(rand(rnd, 0.01), 0.01 + rnd.nextDouble() * 0.02, rand(rnd, 0.01)));
        }

        // sparks at the pan
        for (int i = 0, n = Math.max(2, flashes / 3); i < n; i++) {
            spawn(level, ParticleTypes.ELECTRIC_SPARK, pan.add(look.scale(0.05)),
                    new Vec3(rand(rnd, 0.12), 0.04 + rnd.nextDouble() * 0.12, rand(rnd, 0.12)));
        }

        // Expanding smoke ring: a hoop of white smoke perpendicular to the view direction,
        // blown outward and forward.
        if (cfg.smokeMultiplier > 0) {
            Vec3 right = look.cross(new Vec3(0, 1, 0));
            // When looking straight up or down, look × up is near zero, so a fixed X axis stands
            // in to keep the ring's basis defined.
            Vec3 o1 = (right.lengthSqr() < 1e-4) ? new Vec3(1, 0, 0) : right.normalize();
            Vec3 o2 = o1.cross(look).normalize();
            Vec3 ringCenter = mouth.add(look.scale(0.45));
            // The smoke multiplier is capped at 2 for the ring. Example: multiplier 1 and bore 1
            // give 14 particles.
            int ringN = Math.round(14 * Math.min(2f, cfg.smokeMultiplier) * (0.6f + 0.4f * bore));
            double ringR = 0.12 + 0.06 * bore;
            for (int i = 0; i < ringN; i++) {
                // The angle is cast through float before being widened to double, which gives the
                // ring its even spacing at i/ringN of a full turn.
                double a = (float) (Math.PI * 2) * i / ringN;           // perfectly even ring
                Vec3 radial = o1.scale(Math.cos(a)).add(o2.scale(Math.sin(a)));
                spawn(level, ParticleTypes.WHITE_SMOKE, ringCenter.add(radial.scale(ringR)),
                        radial.scale(0.035).add(look.scale(0.10 + 0.04 * bore)));
            }
        }

        // a few forward-thrown embers and ash
        for (int i = 0, n = 2 + rnd.nextInt(3); i < n; i++) {
            Vec3 vel = cone(rnd, look, 0.18).scale(0.35 + rnd.nextDouble() * 0.35);
            spawn(level, i % 2 == 0 ? ParticleTypes.SMALL_FLAME : ParticleTypes.WHITE_ASH,
                    mouth.add(look.scale(0.3)), vel);
        }

        dustKick(level, rnd, mouth, look, bore);               // dust from the ground just ahead of the muzzle
        if (cfg.smokeTrailTicks > 0 && cfg.smokeMultiplier > 0) { // lingering muzzle smoke
            // The trail holds a reference to the shooter and is dropped in tick() once it is
            // removed or leaves this level.
            TRAILS.add(new TrailEmitter(shooter, mainHand, geo, new int[]{0}));
        }

        // local player only: recoil push + camera kick/shake
        if (shooter == mc.player) {
            LocalPlayer player = mc.player;
            if (cfg.recoilPush > 0) {
                Vec3 back = look.scale(-cfg.recoilPush * bore);            // scales with bore
                // Upward push is only ever positive, plus a small 0.02 lift. A backward-down look
                // still leaves the player hopping slightly up, never pushed into the ground.
                player.push(back.x, Math.max(0, back.y) * 0.3 + 0.02, back.z);
            }
            kickLeft = cfg.cameraKickDegrees * (0.4f + 0.6f * bore);
            // A shake of 0 degrees sets no ticks, so tick() applies no shake.
            shakeTotal = shakeTicksLeft = cfg.cameraShakeDegrees > 0f ? cfg.cameraShakeTicks : 0;
            shakeStrength = cfg.cameraShakeDegrees;
            // lastShakeYaw/Pitch stay, so the next tick undoes a running shake's offset.
        }
    }

    /**
     * Starts a camera shake and kick. The shake only replaces the current one if none is running
     * or it is stronger than the configured shot shake; the kick keeps the larger of the two.
     */
    public static void shake(float degrees, int ticks, float kick) {
        // A running shake is replaced only by one stronger than the configured shot shake, so a
        // weaker external shake never cuts a shot's shake short.
        if (degrees > 0f && ticks > 0 && (shakeTicksLeft == 0 || degrees > MusketConfig.get().cameraShakeDegrees)) {
            shakeTicksLeft = shakeTotal = ticks; // the last offset stays, for the next tick to undo
            shakeStrength = degrees;
        }
        kickLeft = Math.max(kickLeft, kick);
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        if (level == null) {
            TRAILS.clear();
            return;
        }
        MusketConfig cfg = MusketConfig.get();
        RandomSource rnd = level.getRandom();

        // Lingering smoke from each tracked shot's muzzle and pan.
        for (Iterator<TrailEmitter> it = TRAILS.iterator(); it.hasNext(); ) {
            TrailEmitter e = it.next();
            // The age is incremented before the check, so a trail lives exactly smokeTrailTicks
            // ticks.
            int age = ++e.age()[0];
            if (age > cfg.smokeTrailTicks || e.shooter().isRemoved() || e.shooter().level() != level) {
                it.remove();
                continue;
            }
            // Example: with 40 trail ticks, at age 10 the fade is 0.75, so each particle spawns
            // with a 75% chance.
            float fade = 1f - (float) age / cfg.smokeTrailTicks; // tapers off linearly
            Vec3 mouth = MuzzleGeometry.muzzle(e.shooter(), e.mainHand(), 1.0f, e.geo());
            Vec3 pan = MuzzleGeometry.pan(e.shooter(), e.mainHand(), 1.0f, e.geo());
            int spawn = Math.max(0, Math.round(cfg.smokeTrailParticlesPerTick * cfg.smokeMultiplier));
            for (int i = 0; i < spawn; i++) {
                if (rnd.nextFloat() >= fade) continue; // only a fading chance per particle
                spawn(level, ParticleTypes.SMOKE, mouth.add(rand(rnd, 0.03), rand(rnd, 0.03), rand(rnd, 0.03)),
                        new Vec3(rand(rnd, 0.004), 0.02 + rnd.nextDouble() * 0.02, rand(rnd, 0.004)));
            }
            // pan smoke every 2 ticks
            if (age % 2 == 0 && rnd.nextFloat() < fade)
                spawn(level, ParticleTypes.SMOKE, pan, new Vec3(0, 0.025, 0));
        }

        LocalPlayer player = mc.player;
        if (player == null) return;

        // Camera kick: pitch up, easing off over a few ticks. We adjust the rotation, not input,
        // so the player keeps aiming through it.
        if (kickLeft > 0.01f) {
            float step = kickLeft * 0.55f; // fraction bled off per tick (ease-out)
            player.setXRot(Mth.clamp(player.getXRot() - step, -90f, 90f)); // negative = up
            // Setting the previous rotation equal to the new one avoids interpolating across the
            // kick jump.
            player.xRotO = player.getXRot(); // avoid a one-frame interpolation snap
            kickLeft -= step;
        }
        // Shake: each tick we undo last tick's offset and apply a fresh one that decays with the
        // timer, so it reads as a quick wobble that settles.
        if (shakeTicksLeft > 0) {
            // The magnitude falls linearly. Example: strength 2 over 8 ticks gives 2.0 on the
            // first tick and 0.25 on the last.
            float mag = shakeStrength * ((float) shakeTicksLeft / Math.max(1, shakeTotal));
            float dYaw = (rnd.nextFloat() - 0.5f) * 2f * mag;
            float dPitch = (rnd.nextFloat() - 0.5f) * 2f * mag * 0.6f;
            // Subtracting last tick's offset keeps the shake from accumulating, so only the
            // current offset is applied.
            player.setYRot(player.getYRot() + dYaw - lastShakeYaw);
            player.setXRot(Mth.clamp(player.getXRot() + dPitch - lastShakePitch, -90f, 90f));
            lastShakeYaw = dYaw;
            lastShakePitch = dPitch;
            if (--shakeTicksLeft == 0) { // return exactly to true aim
                player.setYRot(player.getYRot() - lastShakeYaw);
                player.setXRot(Mth.clamp(player.getXRot() - lastShakePitch, -90f, 90f));
                lastShakeYaw = lastShakePitch = 0f;
            }
        }
    }

    /** Drop all tracked state. */
    public static void clear() {
        // Clearing the ticks and kick stops further camera moves, but any offset left from a
        // running shake is not reverted.
        TRAILS.clear();
        LAST_SHOT.clear();
        shakeTicksLeft = 0;
        lastShakeYaw = lastShakePitch = 0f;
        kickLeft = 0f;
    }

    /**
     * Looks for a solid block at or up to two blocks below the point just ahead of the muzzle
     * ({@code mouth + look*0.8}) and, if the point is close enough above it, puffs block particles
     * of that surface outward along the view direction. {@code bore} scales the particle count.
     */
    private static void dustKick(ClientLevel level, RandomSource rnd, Vec3 mouth, Vec3 look, float bore) {
        Vec3 target = mouth.add(look.scale(0.8));
        BlockPos.MutableBlockPos pos = BlockPos.containing(target).mutable();
        for (int i = 0; i < 3; i++) {                                   // look up to 2 tiles down
            BlockState below = level.getBlockState(pos);
            // Non-solid or air blocks step down one. After three checks, the target block and two
            // below, the loop ends with no dust.
            if (below.isAir() || !below.isSolidRender()) { pos.move(0, -1, 0); continue; }
            double groundY = pos.getY() + 1.0; // top surface of the solid tile
            // More than 1.8 blocks above the surface means no dust. The method returns at the
            // first solid block either way.
            if (target.y - groundY > 1.8) return;                       // too high above the ground → no dust
            int n = Math.round(10 * bore);
            for (int j = 0; j < n; j++) {
                Vec3 p = new Vec3(target.x + rand(rnd, 0.6), groundY + 0.05, target.z + rand(rnd, 0.6));
                Vec3 vel = new Vec3(look.x * 0.08 + rand(rnd, 0.06), 0.05 + rnd.nextDouble() * 0.08,
                        look.z * 0.08 + rand(rnd, 0.06));
                spawn(level, new BlockParticleOption(ParticleTypes.BLOCK, below), p, vel);
            }
            return;
        }
    }

    private static void spawn(ClientLevel level, ParticleOptions type, Vec3 pos, Vec3 vel) {
        // The two flags passed here are the override-limiter flag, true, and always-show, false.
        level.addParticle(type, true, false, pos.x, pos.y, pos.z, vel.x, vel.y, vel.z);
    }

    private static double rand(RandomSource r, double spread) {
        // Uniform in [-spread, spread).
        return (r.nextDouble() - 0.5) * 2.0 * spread;
    }

    private static Vec3 cone(RandomSource r, Vec3 dir, double spread) {
        // Normalized, so the jitter changes only the direction. The caller's scale sets the speed.
        return dir.add(rand(r, spread), rand(r, spread), rand(r, spread)).normalize();
    }

    private MusketEffects() {}
}
