package com.eltanor.musket.cannon;

import java.util.function.Consumer;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Shared aiming geometry for the cannon. */
public final class CannonGeometry {

    // Trunnions = barrel axis at the wheel-axle height.
    public static final double PIVOT_HEIGHT = 1.09375D;    // axle above base, blocks
    /**
     * Offsets the axle toward the breech, opposite forward(yaw), so the pivot sits slightly behind
     * the base anchor.
     */
    public static final double PIVOT_BACK = 0.0625D;       // axle behind base anchor
    public static final double BARREL_LENGTH = 1.3125D;    // trunnion -> muzzle
    public static final double VENT_BACK = 0.875D;         // trunnion -> vent (breech), along barrel
    public static final double VENT_UP = 0.1625D;          // vent above barrel axis
    public static final double WHEEL_RADIUS = 0.71875D;    // axle -> ground

    private CannonGeometry() {}

    /** Horizontal forward (muzzle side) for a body yaw. */
    public static Vec3 forward(float yaw) {
        double r = Math.toRadians(yaw);
        // Minecraft yaw convention: yaw 0 faces +Z and yaw 90 faces -X, hence the negated sine.
        return new Vec3(-Math.sin(r), 0.0D, Math.cos(r));
    }

    /** Full barrel direction for body yaw + barrel pitch (degrees, positive = up). */
    public static Vec3 barrelDir(float yaw, float pitch) {
        double p = Math.toRadians(pitch);
        Vec3 f = forward(yaw);
        // Unit length for any yaw and pitch: the horizontal part is scaled by cos(pitch). Pitch 90
        // gives straight up regardless of yaw.
        return new Vec3(f.x * Math.cos(p), Math.sin(p), f.z * Math.cos(p));
    }

    public static Vec3 trunnions(Vec3 base, float yaw) {
        return base.add(0.0D, PIVOT_HEIGHT, 0.0D).subtract(forward(yaw).scale(PIVOT_BACK));
    }

    public static Vec3 muzzle(Vec3 base, float yaw, float pitch) {
        return trunnions(base, yaw).add(barrelDir(yaw, pitch).scale(BARREL_LENGTH));
    }

    /** Vent at the breech, behind the trunnions and above the barrel axis. */
    public static Vec3 vent(Vec3 base, float yaw, float pitch) {
        // VENT_UP is added in world Y, not perpendicular to the barrel, so at steep pitch the vent
        // stays directly above the axis point rather than tilting with it.
        return trunnions(base, yaw).subtract(barrelDir(yaw, pitch).scale(VENT_BACK)).add(0.0D, VENT_UP, 0.0D);
    }

    public record Trajectory(Vec3 impact, int ticks, boolean hit) {}

    /** Step a ballistic path from start until a block is hit or maxTicks run out. */
    public static Trajectory simulate(Level level, Vec3 start, Vec3 velocity, double gravity, int maxTicks,
                                      Consumer<Vec3> sink) {
        Vec3 pos = start;
        Vec3 vel = velocity;
        for (int i = 0; i < maxTicks; i++) {
            Vec3 next = pos.add(vel);
            // Clips the straight segment of one tick, so a fast shot cannot tunnel through a thin
            // block between samples. Fluids count as hits.
            BlockHitResult hit = level.clip(new ClipContext(pos, next, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.ANY, CollisionContext.empty()));
            if (hit.getType() != HitResult.Type.MISS) {
                // ticks is the index of the step that hit, so a hit in the first step reports 0.
                return new Trajectory(hit.getLocation(), i, true);
            }
            if (sink != null) {
                sink.accept(next);
            }
            pos = next;
            // Gravity is applied after moving, matching a per-tick projectile that moves and then
            // accelerates; no drag is modelled.
            vel = new Vec3(vel.x, vel.y - gravity, vel.z);
            // Stops early once well below the world floor, since nothing can be hit there; the
            // result then still reports maxTicks with hit false.
            if (pos.y < level.getMinY() - 16) {
                break;
            }
        }
        return new Trajectory(pos, maxTicks, false);
    }
}
