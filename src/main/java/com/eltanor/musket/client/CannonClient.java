/*
 * Client-side reactions to cannon shots, plus the mounted gunner's aiming view. onFired handles a
 * shot payload: it stamps the cannon's lastFireTime, which the renderer reads for recoil and
 * flash, then layers flash, flames, explosions, a fire cloud, side wings, a smoke cone, ground
 * smoke and vent smoke. Most of these counts scale with the configured smoke multiplier, and the
 * method ends by asking for screen shake and, when close, a third-person camera. tick runs only
 * while the local player rides a cannon. It simulates the shot path every tick, draws it as dust
 * every 2 ticks and rewrites the overlay line every 4, with the static hudTick setting both rates.
 */
package com.eltanor.musket.client;

import com.eltanor.musket.cannon.CannonAmmo;
import com.eltanor.musket.cannon.CannonEntity;
import com.eltanor.musket.cannon.CannonGeometry;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.network.CannonFiredPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Client effects of the cannons: muzzle fire and smoke particles, screen shake and camera
 * when a shot is fired, and the trajectory preview and HUD while mounted.
 *
 * <p> Every spawned particle carries {@code alwaysRender = true} so distant smoke is not
 * culled.
 */
public final class CannonClient {

    /**
     * Path colour used when any ammo other than NONE is loaded.
     */
    private static final DustParticleOptions PATH_LOADED =
            new DustParticleOptions(0xFFFFB347, 0.9f);
    /**
     * Thinner path dust shown when the cannon holds no ammo.
     */
    private static final DustParticleOptions PATH_EMPTY =
            new DustParticleOptions(0xFFE6E6E6, 0.7f);
    /**
     * Larger dust used for the impact ring and its centre marker.
     */
    private static final DustParticleOptions IMPACT =
            new DustParticleOptions(0xFFFF3B2F, 1.8f);

    /**
     * Counts only ticks spent mounted. It sets the 2- and 4-tick rates and turns the impact ring.
     */
    private static int hudTick;

    private CannonClient() {
    }

    public static void onFired(CannonFiredPayload pkt) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // A payload can arrive with no client level loaded; with nothing to draw into, it is
        // dropped.
        if (level == null) {
            return;
        }
        // The result may be null or another type if the cannon is not loaded here. Muzzle effects
        // still play from the payload position, while recoil, ground smoke and vent smoke are
        // skipped.
        Entity cannon = level.getEntity(pkt.cannonId());
        if (cannon instanceof CannonEntity c) {
            c.lastFireTime = level.getGameTime(); // recoil + blast on the model
        }
        RandomSource r = level.getRandom();
        Vec3 muzzle = new Vec3(pkt.x(), pkt.y(), pkt.z());
        // Normalised so that dir.scale(d) is an offset of d blocks along the shot.
        Vec3 dir = new Vec3(pkt.dx(), pkt.dy(), pkt.dz()).normalize();
        // Multiplies most particle counts. For example, 0.5 gives 20 flames in the cone loop
        // below.
        float dens = MusketConfig.get().smokeMultiplier;

        // Flash and core explosion at the mouth
        spawn(level, ColorParticleOption.create(ParticleTypes.FLASH, 0xFFFFE6A0),
                muzzle.add(dir.scale(0.6)), Vec3.ZERO);
        // Placed twice as far out as the flash, so the two do not overlap.
        spawn(level, ParticleTypes.EXPLOSION, muzzle.add(dir.scale(1.2)), Vec3.ZERO);

        // Flames and sparks in the cone of fire
        for (int i = 0; i < 40 * dens; i++) {
            // cone() turns the direction slightly and renormalises it; the speed then falls
            // between 0.3 and 1.1.
            Vec3 v = cone(r, dir, 0.25).scale(0.3 + r.nextDouble() * 0.8);
            // Every third particle is lava, giving a flame-to-spark ratio of about 2:1.
            spawn(level, i % 3 == 0 ? ParticleTypes.LAVA : ParticleTypes.FLAME,
                    muzzle, v);
        }

        // Horizontal axis perpendicular to the shot; explosions along the line of fire
        Vec3 lateral = dir.cross(new Vec3(0, 1, 0));
        // A near-vertical shot makes the cross product with up almost zero and unsafe to
        // normalise, so the world x axis is used instead.
        if (lateral.lengthSqr() < 1e-4) {
            lateral = new Vec3(1, 0, 0);
        } else {
            lateral = lateral.normalize();
        }
        // Five bursts spaced 0.7 apart, from 0.8 to 3.6 blocks along the barrel, each jittered a
        // little.
        for (int i = 0; i < 5; i++) {
            Vec3 p = muzzle.add(dir.scale(0.8 + i * 0.7))
                    .add(rand(r, 0.35), rand(r, 0.3), rand(r, 0.35));
            spawn(level, ParticleTypes.EXPLOSION, p, Vec3.ZERO);
        }

        // Fire cloud: a spherical burst ahead of the mouth
        Vec3 cloudCenter = muzzle.add(dir.scale(1.6));
        // The 0.3 floor keeps at least 21 particles even when the multiplier is 0.
        for (int i = 0; i < 70 * Math.max(0.3f, dens); i++) {
            Vec3 d = new Vec3(rand(r, 1.0), rand(r, 1.0), rand(r, 1.0));
            // A near-zero offset has no direction to normalise, so that sample is skipped.
            if (d.lengthSqr() < 1e-4) {
                continue;
            }
            d = d.normalize();
            // Particles start on a 0.3-block sphere around a point 1.6 blocks ahead, then fly
            // outward with a forward drift of 0.25.
            Vec3 pv = cloudCenter.add(d.scale(0.3));
            Vec3 vel = d.scale(0.12 + r.nextDouble() * 0.22).add(dir.scale(0.25));
            spawn(level, i % 4 == 0 ? ParticleTypes.LAVA : ParticleTypes.FLAME, pv, vel);
        }

        // Side burst: two wings perpendicular to the shot.
        for (int side = -1; side <= 1; side += 2) {
            // side takes -1 and then +1, giving a left wing and a right wing along lateral.
            Vec3 d = lateral.scale(side);
            // With the 0.3 floor, each wing gets at least 6 particles (i from 0 to 5).
            for (int i = 0; i < 18 * Math.max(0.3f, dens); i++) {
                Vec3 v = d.scale(0.25 + r.nextDouble() * 0.35).add(dir.scale(0.1)).add(
                        rand(r, 0.05), rand(r, 0.06), rand(r, 0.05));
                spawn(level, i % 3 == 0 ? ParticleTypes.FLAME : ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        muzzle.add(dir.scale(0.2)), v);
            }
        }

        // Smoke cloud along the line of fire: a cone that widens and rises with
        // distance from the mouth, with more particles near the muzzle.
        int cloud = Math.round(260 * dens);
        // Rounded from 260 times the multiplier; a multiplier of 0 gives no smoke cone at all.
        for (int i = 0; i < cloud; i++) {
            // t is the distance along the shot, in [0, 7) blocks. For example, a draw of 0.5 gives
            // 0.5^0.7*7 ≈ 4.31.
            double t = Math.pow(r.nextDouble(), 0.7) * 7.0;
            // Spread grows from 0.3 at the mouth to 3.45 at 7 blocks; the vertical jitter is 70%
            // of it.
            double spread = 0.3 + t * 0.45;
            Vec3 p = muzzle.add(dir.scale(t))
                    .add(rand(r, spread), rand(r, spread * 0.7) + t * 0.06, rand(r, spread));
            // Forward speed shrinks with distance through (1 - t/8), which stays at or above 0.125
            // because t stays below 7.
            Vec3 v = dir.scale(0.03 + r.nextDouble() * 0.1 * (1.0 - t / 8.0))
                    .add(rand(r, 0.02), 0.006 + r.nextDouble() * 0.02, rand(r, 0.02));
            // Split of about 45% campfire smoke, 25% white smoke, 18% poof and 12% large smoke.
            float pick = r.nextFloat();
            ParticleOptions opt = pick < 0.45f ? ParticleTypes.CAMPFIRE_COSY_SMOKE
                    : pick < 0.7f ? ParticleTypes.WHITE_SMOKE
                    : pick < 0.88f ? ParticleTypes.POOF
                    : ParticleTypes.LARGE_SMOKE;
            spawn(level, opt, p, v);
        }

        // Ground smoke around the gun carriage
        if (cannon != null) {
            // Spread within 1.5 blocks of the carriage position and 0.1 above it, drifting slowly
            // upward.
            for (int i = 0; i < 40 * dens; i++) {
                spawn(level, ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        cannon.position().add(rand(r, 1.5), 0.1, rand(r, 1.5)),
                        new Vec3(rand(r, 0.03), 0.01, rand(r, 0.03)));
            }
        }
        // Smoke at the vent: a white jet that climbs
        if (cannon instanceof CannonEntity c) {
            // The vent position depends on yaw and elevation, so the jet follows the barrel's
            // tilt.
            Vec3 vent = CannonGeometry.vent(c.position(), c.getYRot(), c.getElevation());
            for (int i = 0; i < 12; i++) {
                spawn(level, ParticleTypes.WHITE_SMOKE, vent,
                        new Vec3(rand(r, 0.02), 0.06 + r.nextDouble() * 0.05, rand(r, 0.02)));
            }
        }

        // Camera and screen shake: the firing side gets a strong shake (and the third-person
        // camera when near); other players within 60 blocks get a shake that fades with distance.
        LocalPlayer p = mc.player;
        if (p != null) {
            double dist = p.position().distanceTo(muzzle);
            // Falls off linearly: 1 at the muzzle, 0 at 60 blocks or more. At 30 blocks it is 0.5,
            // giving a shake of 3·0.25 = 0.75.
            float closeness = (float) Mth.clamp(1.0 - dist / 60.0, 0.0, 1.0);
            // The firing side is anyone riding this cannon, plus the gunner named in the payload
            // even when not mounted.
            boolean firingSide = (cannon != null && p.getVehicle() == cannon)
                    || pkt.gunnerId() == p.getId();
            // The camera is only requested within 12 blocks, for 45 ticks. CameraDirector also
            // checks the config and the current view.
            if (firingSide && dist < 12.0) {
                CameraDirector.request(45);
            }
            // The firing side always gets the full shake, whatever the distance.
            if (firingSide) {
                MusketEffects.shake(4.5f, 14, 2.5f);
            } else if (closeness > 0.0f) {
                MusketEffects.shake(3.0f * closeness * closeness, 10, 0.0f);
            }
        }
    }

    public static void tick(Minecraft mc) {
        LocalPlayer p = mc.player;
        // Runs only while mounted on a cannon; the pattern binds the cannon for the rest of the
        // method.
        if (p == null || mc.level == null || !(p.getVehicle() instanceof CannonEntity cannon)) {
            return;
        }
        MusketConfig cfg = MusketConfig.get();
        hudTick++;

        CannonAmmo ammo = cannon.getAmmo();
        Vec3 muzzle = cannon.muzzlePos();
        // Launch velocity is the barrel's unit direction times the configured muzzle speed.
        Vec3 vel = CannonGeometry.barrelDir(cannon.getYRot(), cannon.getElevation())
                .scale(cfg.cannonMuzzleVelocity);

        List<Vec3> points = new ArrayList<>();
        // The points collected through the callback feed the dust path, and the result's hit and
        // impact feed the ring and the range.
        CannonGeometry.Trajectory traj = CannonGeometry.simulate(mc.level, muzzle, vel, cfg.cannonGravity, 200,
                points::add);

        // Particle trajectory curve (every 2 ticks)
        if (cfg.cannonTrajectoryPreview && hudTick % 2 == 0 && ammo != CannonAmmo.CANISTER) {
            DustParticleOptions opt = ammo != CannonAmmo.NONE ? PATH_LOADED : PATH_EMPTY;
            Vec3 prev = muzzle;
            for (Vec3 q : points) {
                // A midpoint between neighbouring samples doubles the dust density. The first
                // segment starts at the muzzle.
                Vec3 mid = prev.add(q).scale(0.5);
                mc.level.addParticle(opt, true, false, mid.x, mid.y, mid.z, 0, 0, 0);
                mc.level.addParticle(opt, true, false, q.x, q.y, q.z, 0, 0, 0);
                prev = q;
            }
            // impact ring
            if (traj.hit()) {
                Vec3 ip = traj.impact();
                for (int i = 0; i < 16; i++) {
                    // 16 points on a 1.5-block circle. The angle moves 0.05 rad per tick, but the
                    // ring is drawn every second tick, so it turns 0.1 rad between draws.
                    double ang = i * Math.PI * 2 / 16 + hudTick * 0.05;
                    mc.level.addParticle(IMPACT, true, false,
                            ip.x + Math.cos(ang) * 1.5, ip.y + 0.15, ip.z + Math.sin(ang) * 1.5,
                            0, 0, 0);
                }
                mc.level.addParticle(IMPACT, true, false, ip.x, ip.y + 0.2, ip.z, 0, 0, 0);
            }
        }

        // Floating HUD every 4 ticks: elevation, range and state
        if (hudTick % 4 == 0) {
            MutableComponent line = Component.empty();
            line.append(Component.translatable("hud.napoleonic-musket.cannon.elevation",
                    String.format("%+.1f", cannon.getElevation())).withStyle(ChatFormatting.WHITE));
            line.append(Component.literal("  ·  ").withStyle(ChatFormatting.DARK_GRAY));
            if (traj.hit()) {
                // Horizontal distance only; height difference is ignored.
                double range = Math.hypot(traj.impact().x - muzzle.x, traj.impact().z - muzzle.z);
                line.append(Component.translatable("hud.napoleonic-musket.cannon.range",
                        Math.round(range)).withStyle(ChatFormatting.WHITE));
            } else {
                // Shown when the simulation ends without a hit.
                line.append(Component.translatable("hud.napoleonic-musket.cannon.range_far")
                        .withStyle(ChatFormatting.GRAY));
            }
            line.append(Component.literal("  ·  ").withStyle(ChatFormatting.DARK_GRAY));
            // The state slot shows only the first match: lit fuse, then loading, then loaded ammo,
            // then empty.
            if (cannon.getFuse() > 0) {
                line.append(Component.translatable("hud.napoleonic-musket.cannon.fuse")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            } else if (cannon.isLoading()) {
                int bar = 10;
                // Progress mapped onto 10 cells and rounded. For example, 3 of 8 gives 3.75, so 4
                // gold cells and 6 grey.
                int filled = Math.round(
                        (float) (bar * cannon.getLoadProgress()) / cannon.getLoadTotal());
                line.append(Component.translatable("hud.napoleonic-musket.cannon.loading")
                        .withStyle(ChatFormatting.YELLOW));
                line.append(Component.literal(" " + "■".repeat(filled))
                        .withStyle(ChatFormatting.GOLD));
                line.append(Component.literal("■".repeat(bar - filled))
                        .withStyle(ChatFormatting.DARK_GRAY));
            } else if (ammo != CannonAmmo.NONE) {
                line.append(Component.translatable(ammo.translationKey())
                        .withStyle(ChatFormatting.GOLD));
            } else {
                line.append(Component.translatable("hud.napoleonic-musket.cannon.empty")
                        .withStyle(ChatFormatting.RED));
            }
            // Sent every 4 ticks, so each new line replaces the one before.
            p.sendOverlayMessage(line);
        }
    }

    /** Adds a particle to the client level, always rendered regardless of distance. */
    private static void spawn(ClientLevel level, ParticleOptions opt, Vec3 pos, Vec3 vel) {
        level.addParticle(opt, true, false, pos.x, pos.y, pos.z, vel.x, vel.y, vel.z);
    }

    private static double rand(RandomSource r, double spread) {
        // Uniform in [-spread, spread).
        return (r.nextDouble() - 0.5) * 2.0 * spread;
    }

    private static Vec3 cone(RandomSource r, Vec3 dir, double spread) {
        // Returns a unit vector, so each caller sets the speed with its own scale.
        return dir.add(rand(r, spread), rand(r, spread), rand(r, spread)).normalize();
    }
}
