package com.eltanor.musket.client;

import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Arm poses shared by players and the fusilier: the two-handed musket reload, read from the
 * keyframes in {@link ReloadPoseTable}.
 */
public final class PlayerPoses {

    /**
     * Span of the keyframe tables, in seconds of the musket's reload animation (80 ticks is 4 s);
     * a whole reload is stretched over it, whatever its length.
     */
    private static final float TABLE_LENGTH = 4.0F;

    /**
     * Reload length in ticks per player, read on the first posed frame of a reload so the
     * enchantment lookup behind it does not run every frame. Keyed together with the reload's
     * start time, so the next reload reads it again.
     */
    private static final Map<UUID, ReloadLength> LENGTHS = new ConcurrentHashMap<>();

    /**
     * start is the reload's start in wall-clock ms and ticks its length; a different start marks a
     * new reload, so the cached length is read again.
     */
    private record ReloadLength(long start, float ticks) {
    }

    private PlayerPoses() {
    }

    /**
     * Poses the arms of a player reloading a musket.
     *
     * @return true when the reload pose was applied, so the caller leaves the arms alone
     */
    public static boolean applyArms(AvatarRenderState state, ModelPart rightArm, ModelPart leftArm) {
        Minecraft mc = Minecraft.getInstance();
        // The render state only carries the id; the client level gives the entity behind it.
        Entity entity = mc != null && mc.level != null ? mc.level.getEntity(state.id) : null;
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }
        UUID id = living.getUUID();
        ItemStack held = living.getMainHandItem();
        // Bit 2 is the reload flag; the pistol keeps its own two-handed pose in the mixin.
        if (!MusketStates.has(living, MusketStates.RELOADING) || !held.is(ModItems.MUSKET)) {
            // Dropping the entry on any frame without a musket reload means a stale length never
            // outlives the reload it was read for.
            LENGTHS.remove(id);
            return false;
        }
        // Same wall clock as the fusilier: 50 ms per tick since the client saw the reload start.
        long start = MusketStates.clientReloadStartOrNow(id);
        ReloadLength length = LENGTHS.get(id);
        if (length == null || length.start() != start) {
            // At least one tick, so the progress below never divides by zero.
            length = new ReloadLength(start, Math.max(1f, ModItems.MUSKET.getReloadTicks(held, living)));
            LENGTHS.put(id, length);
        }
        // Milliseconds to ticks, for example 1000 ms gives 20 ticks; for an 80-tick reload that is
        // progress 0.25 and table time 1.0.
        float elapsed = (System.currentTimeMillis() - start) / 50f;
        float[] arms = reloadArms(reloadTime(elapsed / length.ticks()));
        if (state.mainArm == HumanoidArm.LEFT) {
            // The tables are keyed for a right-handed holder. Mirroring across the body swaps the
            // arms and flips yaw and roll, so the gun stays in the main hand.
            set(rightArm, arms[3], -arms[4], -arms[5]);
            set(leftArm, arms[0], -arms[1], -arms[2]);
        } else {
            set(rightArm, arms[0], arms[1], arms[2]);
            set(leftArm, arms[3], arms[4], arms[5]);
        }
        return true;
    }

    /**
     * Maps reload progress (elapsed ticks over the reload's total) to a time on the keyframe
     * tables. Progress is clamped to [0, 1], so a reload running past its length holds the last
     * pose; for example 0.5 gives 2.0.
     */
    public static float reloadTime(float progress) {
        return Mth.clamp(progress, 0f, 1f) * TABLE_LENGTH;
    }

    /**
     * Arm angles {@code {rightX, rightY, rightZ, leftX, leftY, leftZ}} in vanilla-style radians at
     * table time {@code t}: the right arm holds the gun (GUN), the left works the ramrod (FREE).
     */
    public static float[] reloadArms(float t) {
        float[] gun = sample(ReloadPoseTable.GUN, t);
        float[] free = sample(ReloadPoseTable.FREE, t);
        // Right arm first, then left; applyArms depends on this order, including when it mirrors
        // for a left-handed holder.
        return new float[]{gun[0], gun[1], gun[2], free[0], free[1], free[2]};
    }

    /** Drops the per-player state; called on disconnect. */
    public static void clear() {
        LENGTHS.clear();
    }

    /**
     * Linear interpolation between the two rows around {@code t}; times outside the table hold
     * the first or last row. Example: GUN at 0.15 lies halfway between rows 0 and 0.3, giving an
     * X of -1.125.
     */
    private static float[] sample(float[][] table, float t) {
        // The table needs at least one row. Rows hold {time, x, y, z}.
        float[] last = table[table.length - 1];
        if (t <= table[0][0]) {
            return new float[]{table[0][1], table[0][2], table[0][3]};
        }
        if (t >= last[0]) {
            return new float[]{last[1], last[2], last[3]};
        }
        // Rows rise by time, so the first row past t closes the segment that contains it.
        int next = 1;
        // The check above leaves t below the last row's time, so next never runs past the table.
        while (table[next][0] <= t) {
            next++;
        }
        float[] a = table[next - 1];
        float[] b = table[next];
        // The loop leaves a[0] <= t < b[0], so the divisor is positive even where two rows share a
        // time.
        float f = (t - a[0]) / (b[0] - a[0]);
        return new float[]{Mth.lerp(f, a[1], b[1]), Mth.lerp(f, a[2], b[2]), Mth.lerp(f, a[3], b[3])};
    }

    /**
     * All three angles are overwritten, so nothing from an earlier pose carries over.
     */
    private static void set(ModelPart arm, float x, float y, float z) {
        arm.xRot = x;
        arm.yRot = y;
        arm.zRot = z;
    }
}
