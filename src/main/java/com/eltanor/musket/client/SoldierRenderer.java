/*
 * Turns a soldier's per-frame state into bone rotations for its model. captureDefaultRenderState
 * reads the entity's head angles, walk cycle, age, attack swing, riding and celebrating flags, and
 * stores each under a data ticket; adjustModelBonesForRender later reads them back, with defaults,
 * and poses the head, legs and arms. Arm angles come from the celebrating pose, the subclass's
 * arms method, or a fallback walk swing, in that order, and riding tilts them forward afterwards.
 * setVanilla and bob are shared helpers that subclasses call when building their own arm arrays.
 */
package com.eltanor.musket.client;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.state.BoneSnapshot;
import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.ItemInHandGeoLayer;
import com.eltanor.musket.NapoleonicMusket;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.illager.AbstractIllager;

import org.jetbrains.annotations.Nullable;

/**
 * Base renderer for the soldier models. It sets head and leg rotations in a
 * vanilla-style manner, holds both arms up while celebrating, and otherwise
 * lets subclasses supply arm rotations, falling back to a walk swing.
 */
public abstract class SoldierRenderer<T extends AbstractIllager & GeoEntity> extends GeoEntityRenderer<T, EntityRenderState> {

    /**
     * Each ticket carries one value from capture to bone adjustment; reads use
     * getOrDefaultGeckolibData, so a missing value becomes zero or false rather than failing.
     */
    protected static final DataTicket<Float> HEAD_YAW = DataTickets.create("napoleonic_soldier_head_yaw", Float.class);
    protected static final DataTicket<Float> HEAD_PITCH = DataTickets.create("napoleonic_soldier_head_pitch", Float.class);
    protected static final DataTicket<Float> WALK_POS = DataTickets.create("napoleonic_soldier_walk_pos", Float.class);
    protected static final DataTicket<Float> WALK_SPEED = DataTickets.create("napoleonic_soldier_walk_speed", Float.class);
    protected static final DataTicket<Float> AGE = DataTickets.create("napoleonic_soldier_age", Float.class);
    protected static final DataTicket<Float> SWING = DataTickets.create("napoleonic_soldier_swing", Float.class);
    protected static final DataTicket<Boolean> RIDING = DataTickets.create("napoleonic_soldier_riding", Boolean.class);
    protected static final DataTicket<Boolean> CELEBRATING = DataTickets.create("napoleonic_soldier_celebrating", Boolean.class);

    /**
     * The model id comes from the subclass's string, while animations always fall back to the
     * shared pillager_soldier set.
     */
    protected SoldierRenderer(EntityRendererProvider.Context context, String model) {
        super(context, new DefaultedEntityGeoModel<T>(NapoleonicMusket.id(model))
                .withAltAnimations(NapoleonicMusket.id("pillager_soldier")));
        this.shadowRadius = 0.5F;
        withRenderLayer(new ItemInHandGeoLayer<>(context, this));
    }

    @Override
    public void captureDefaultRenderState(T entity, @Nullable Void relatedObject, EntityRenderState state, float partialTick) {
        super.captureDefaultRenderState(entity, relatedObject, state, partialTick);

        // Body and head yaw are interpolated separately so the head's turn can be measured
        // relative to the body.
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float headRot = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
        // Wrapping before clamping keeps the turn short: body 350 and head 10 give -340, which
        // wraps to 20 and passes the ±75 clamp unchanged.
        state.addGeckolibData(HEAD_YAW, Mth.clamp(Mth.wrapDegrees(headRot - bodyRot), -75.0F, 75.0F));
        // Pitch stays in degrees here and is converted to radians when the bones are posed.
        state.addGeckolibData(HEAD_PITCH, Mth.lerp(partialTick, entity.xRotO, entity.getXRot()));

        state.addGeckolibData(WALK_POS, entity.walkAnimation.position(partialTick));
        // Capping speed at 1 keeps the leg swing amplitude at most 1.4 radians.
        state.addGeckolibData(WALK_SPEED, Math.min(1.0F, entity.walkAnimation.speed(partialTick)));
        // Adding the partial tick gives a fractional age, so idle sway moves smoothly between
        // ticks.
        state.addGeckolibData(AGE, entity.tickCount + partialTick);
        state.addGeckolibData(SWING, entity.getSwingAnimation(partialTick));
        state.addGeckolibData(RIDING, entity.isPassenger());
        state.addGeckolibData(CELEBRATING, entity.isCelebrating());
    }

    /**
     * Arm rotations {@code {rightX, rightY, rightZ, leftX, leftY, leftZ}} in
     * vanilla-style radians, or null for the default walk swing. The
     * headPitch/headYaw parameters are in radians.
     */
    @Nullable
    protected abstract float[] arms(RenderPassInfo<EntityRenderState> render, float headPitch, float headYaw, float walkPos, float walkSpeed, float age, float swing);

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<EntityRenderState> render, BoneSnapshots snapshots) {
        super.adjustModelBonesForRender(render, snapshots);

        // The conversion is needed because arms() and setVanilla expect radians.
        float headYaw = render.getOrDefaultGeckolibData(HEAD_YAW, 0.0F) * Mth.DEG_TO_RAD;
        float headPitch = render.getOrDefaultGeckolibData(HEAD_PITCH, 0.0F) * Mth.DEG_TO_RAD;
        float walkPos = render.getOrDefaultGeckolibData(WALK_POS, 0.0F);
        float walkSpeed = render.getOrDefaultGeckolibData(WALK_SPEED, 0.0F);
        float age = render.getOrDefaultGeckolibData(AGE, 0.0F);
        float swing = render.getOrDefaultGeckolibData(SWING, 0.0F);
        boolean riding = render.getOrDefaultGeckolibData(RIDING, false);

        snapshots.ifPresent("head", bone -> setVanilla(bone, headPitch, headYaw, 0.0F));

        if (riding) {
            // sitting pose: legs raised forward and splayed outward
            snapshots.ifPresent("leg_right", bone -> setVanilla(bone, -1.41371669F, 0.31415926535F, 0.07853981633974483F));
            snapshots.ifPresent("leg_left", bone -> setVanilla(bone, -1.41371669F, -0.31415926535F, -0.07853981633974483F));
        } else {
            // The legs run half a cycle apart: at walkPos 0 and speed 1, the right leg gets 1.4
            // and the left gets -1.4.
            snapshots.ifPresent("leg_right", bone -> setVanilla(bone, Mth.cos(walkPos * 0.6662F) * 1.4F * walkSpeed, 0.0F, 0.0F));
            snapshots.ifPresent("leg_left", bone -> setVanilla(bone, Mth.cos(walkPos * 0.6662F + (float) Math.PI) * 1.4F * walkSpeed, 0.0F, 0.0F));
        }

        float[] arms;
        if (render.getOrDefaultGeckolibData(CELEBRATING, false)) {
            // both arms raised with a small bob
            float bob = Mth.cos(age * 0.6662F) * 0.05F;
            arms = new float[]{bob, 0.0F, 2.670354F, bob, 0.0F, -135.0F * Mth.DEG_TO_RAD};
        } else {
            arms = arms(render, headPitch, headYaw, walkPos, walkSpeed, age, swing);
        }
        // A null from arms() selects this swing, where each arm is out of phase with the leg on
        // the same side.
        if (arms == null) {
            float rightBase = Mth.cos(walkPos * 0.6662F + (float) Math.PI) * walkSpeed;
            float leftBase = Mth.cos(walkPos * 0.6662F) * walkSpeed;
            arms = new float[]{rightBase, 0.0F, 0.0F, leftBase, 0.0F, 0.0F};
        }
        // This runs after every source of arm angles, so celebrating and subclass poses are tilted
        // forward too, and it writes into the array that was returned.
        if (riding) {
            // while seated, tilt both arms forward by 36 degrees
            arms[0] -= 0.62831853071f;
            arms[3] -= 0.62831853071f;
        }
        // The lambdas below need an effectively final variable, and arms is assigned more than
        // once above.
        float[] targets = arms;
        snapshots.ifPresent("arm_right", bone -> setVanilla(bone, targets[0], targets[1], targets[2]));
        snapshots.ifPresent("arm_left", bone -> setVanilla(bone, targets[3], targets[4], targets[5]));
    }

    /**
     * X and Y are negated while Z passes through unchanged, so vanilla-convention angles map onto
     * the bone rotation signs.
     */
    protected static void setVanilla(BoneSnapshot bone, float x, float y, float z) {
        bone.setRotX(-x);
        bone.setRotY(-y);
        bone.setRotZ(z);
    }

    /** Idle arm sway driven by age. */
    protected static void bob(float[] arms, float age) {
        // The Z offset ranges from 0 to 0.1, so the arms only ever splay outward, mirrored on the
        // left, with a period of about 70 ticks.
        arms[2] += Mth.cos(age * 0.09F) * 0.05F + 0.05F;
        arms[5] -= Mth.cos(age * 0.09F) * 0.05F + 0.05F;
        // The small forward and back sway runs in opposite directions on the two arms.
        arms[0] += Mth.sin(age * 0.067F) * 0.05F;
        arms[3] -= Mth.sin(age * 0.067F) * 0.05F;
    }
}
