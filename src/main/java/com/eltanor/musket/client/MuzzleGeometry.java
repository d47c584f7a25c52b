package com.eltanor.musket.client;

import com.eltanor.musket.item.PistolItem;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The muzzle and pan/frizzen in world space, for the effect systems. */
public final class MuzzleGeometry {

    /**
     * A weapon's model anchors and the view offsets built to match them.
     *
     * @param muzzle        model coords, px
     * @param pan           model coords, px
     * @param fpRotYRight   first-person model yaw for a right hand
     * @param fpRotYLeft    first-person model yaw for a left hand
     * @param fpTranslation right-hand first-person translation (x mirrored for the left hand)
     * @param fpScale       first-person model scale
     * @param tpMuzzleForward third-person forward offset to the muzzle
     * @param tpPanForward    third-person forward offset to the pan
     * @param aimMuzzleForward ADS forward offset to the muzzle
     * @param aimPanForward    ADS forward offset to the pan
     */
    public record Profile(Vector3f muzzle, Vector3f pan,
                          float fpRotYRight, float fpRotYLeft,
                          Vector3f fpTranslation, float fpScale,
                          double tpMuzzleForward, double tpPanForward,
                          double aimMuzzleForward, double aimPanForward) {
    }

    /**
     * Anchors are model pixels; firstPersonCameraSpace divides by 16 to get blocks.
     */
    public static final Profile MUSKET = new Profile(
            new Vector3f(17.19F, 1.62F, 0.0F),
            new Vector3f(-8.7F, 1.55F, 1.3F),
            95.0F, 85.0F,
            new Vector3f(-0.53F, 0.55F, -6.03F),
            0.55F,
            1.75, 0.70, 1.60, 0.45);
    public static final Profile PISTOL = new Profile(
            new Vector3f(9.42F, 2.5F, 0.0F),
            new Vector3f(-0.32F, 2.35F, 1.15F),
            95.0F, 85.0F,
            new Vector3f(-1.2F, 2.6F, -2.05F),
            0.9F,
            1.0, 0.55, 1.68, 1.13);

    /**
     * The field of view the first-person hand transform is built for; other FOV settings are
     * rescaled relative to it.
     */
    private static final float HAND_FOV = 70.0F;

    public static Profile profileFor(Item weapon) {
        return weapon instanceof PistolItem ? PISTOL : MUSKET;
    }

    /** The muzzle in world space for the given holder and hand slot. */
    public static Vec3 muzzle(Entity holder, boolean mainSlot, float pt, Profile p) {
        return point(holder, mainSlot, pt, p, true);
    }

    /** The pan/frizzen in world space — the powder-flash origin. */
    public static Vec3 pan(Entity holder, boolean mainSlot, float pt, Profile p) {
        return point(holder, mainSlot, pt, p, false);
    }

    /**
     * Shared by muzzle and pan. Local first person and aim use camera-space offsets, and every
     * other case uses a body-relative estimate.
     */
    private static Vec3 point(Entity holder, boolean mainSlot, float pt, Profile p, boolean muzzle) {
        Vector3f anchor = muzzle ? p.muzzle() : p.pan();
        double tpFwd = muzzle ? p.tpMuzzleForward() : p.tpPanForward();
        // Third person nudges the pan slightly sideways from the barrel line.
        double tpPan = muzzle ? 0.0 : 0.06;

        Minecraft mc = Minecraft.getInstance();
        boolean right = isRightHanded(holder, mainSlot);
        Vec3 eye = holder.getEyePosition(pt);
        Vec3 fwd = holder.getViewVector(pt);
        Vec3 right90 = horizontalRight(holder, pt, fwd);
        // right × forward points upward for a level view; the sign check keeps up positive if the
        // cross product flips.
        Vec3 up = right90.cross(fwd).normalize();
        if (up.y < 0.0) up = up.scale(-1.0);

        boolean local = holder == mc.player;
        // Aiming takes priority over the regular first-person transform, since the model is then
        // centred in front of the eye.
        if (local && mc.options.getCameraType().isFirstPerson() && MusketInput.isAimingLocal(mc)) {
            return muzzle
                    ? eye.add(fwd.scale(p.aimMuzzleForward())).add(up.scale(-0.06))
                    : eye.add(fwd.scale(p.aimPanForward())).add(up.scale(-0.08))
                            .add(right90.scale(0.06));
        }

        if (local && mc.options.getCameraType().isFirstPerson()) {
            // Rebuild the first-person item transform in camera space, then scale by the actual FOV.
            Vector3f c = firstPersonCameraSpace(anchor, right, p);
            // Ratio of tan(fov/2) values: at fov 70 it is 1.0, and at fov 90 it is about 1.43.
            float fovScale = (float) (Math.tan(
                    Math.toRadians(mc.options.fov().get()) / 2.0)
                    / Math.tan(Math.toRadians(HAND_FOV) / 2.0));
            return eye.add(right90.scale(c.x * fovScale))
                    .add(up.scale(c.y * fovScale))
                    .add(fwd.scale(-c.z));
        }

        double side = right ? 1.0 : -1.0;
        // The body yaw, not the head yaw, sets the side offset so the gun sits on the shoulder in
        // third person.
        Vec3 bodyRight = Vec3.directionFromRotation(0.0F,
                (holder instanceof LivingEntity living
                        ? Mth.lerp(pt, living.yBodyRotO, living.yBodyRot)
                        : holder.getYRot(pt)) + 90.0F);
        // Crouching lowers the eye less than the held weapon, so the extra drop keeps the point
        // near the hands.
        double drop = holder.isCrouching() ? 0.45 : 0.25;
        return eye.add(bodyRight.scale(0.33 * side))
                .add(0.0, -drop, 0.0)
                .add(fwd.scale(tpFwd))
                .add(right90.scale(tpPan * side))
                .add(up.scale(0.1));
    }

    /** The model point in first-person camera space. */
    private static Vector3f firstPersonCameraSpace(Vector3f anchor, boolean right, Profile p) {
        float side = right ? 1.0F : -1.0F;
        Vector3f c = new Vector3f(anchor).mul(p.fpScale());

        // The yaw depends on the hand because the model is not symmetric; for the left hand only x
        // of the translation is mirrored.
        Quaternionf yaw = new Quaternionf()
                .rotationXYZ(0.0F, (float) Math.toRadians(right
                        ? p.fpRotYRight() : p.fpRotYLeft()), 0.0F);
        yaw.transform(c);

        c.add(p.fpTranslation().x * side, p.fpTranslation().y, p.fpTranslation().z);
        c.div(16.0F);
        // Fixed arm offset for the hand in blocks, mirrored on x for the left hand.
        c.add(0.56F * side, -0.52F, -0.72F);
        return c;
    }

    private static boolean isRightHanded(Entity holder, boolean mainSlot) {
        HumanoidArm main = holder instanceof LivingEntity living
                ? living.getMainArm() : HumanoidArm.RIGHT;
        // The off-hand is on the opposite side of the main arm; non-living holders count as
        // right-handed.
        return mainSlot == (main == HumanoidArm.RIGHT);
    }

    /** The view's horizontal right vector, falling back to the yaw when looking straight up or down. */
    private static Vec3 horizontalRight(Entity holder, float pt, Vec3 fwd) {
        Vec3 right = fwd.cross(new Vec3(0.0, 1.0, 0.0));
        // Near vertical the cross product goes toward zero, so the entity yaw gives the sideways
        // direction instead.
        if (right.lengthSqr() < 1.0E-4) {
            right = Vec3.directionFromRotation(0.0F, holder.getYRot(pt) + 90.0F);
        }
        return right.normalize();
    }

    private MuzzleGeometry() {}
}
