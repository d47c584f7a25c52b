/*
 * GeckoLib renderer for the cannon, in two steps each frame. captureDefaultRenderState reads the
 * entity: elevation, the interpolated wheel angle, time since the last shot and hurt state. From
 * these it derives a recoil kick, a wobble and flash values, and stores them as data tickets on
 * the render state. adjustModelBonesForRender reads the tickets back, falling back to defaults,
 * and rotates or scales the barrel, wheel, blast and root bones. The tickets are the only link
 * between the two steps, so each new bone effect needs a ticket written in the first step and read
 * in the second.
 */
package com.eltanor.musket.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.eltanor.musket.cannon.CannonEntity;
import com.eltanor.musket.registry.ModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;

public class CannonRenderer extends GeoEntityRenderer<CannonEntity, EntityRenderState> {

    /**
     * Each ticket carries one float from capture to bone adjustment. The names must be unique
     * among GeckoLib tickets.
     */
    private static final DataTicket<Float> ELEVATION =
            DataTickets.create("napoleonic_cannon_elevation", Float.class);
    private static final DataTicket<Float> WHEEL =
            DataTickets.create("napoleonic_cannon_wheel", Float.class);
    private static final DataTicket<Float> KICK =
            DataTickets.create("napoleonic_cannon_kick", Float.class);
    private static final DataTicket<Float> WOBBLE =
            DataTickets.create("napoleonic_cannon_wobble", Float.class);
    private static final DataTicket<Float> BLAST_AGE =
            DataTickets.create("napoleonic_cannon_blast_age", Float.class);
    private static final DataTicket<Float> BLAST_ROLL =
            DataTickets.create("napoleonic_cannon_blast_roll", Float.class);

    /** Duration of the fire flash on the model, in ticks. */
    private static final float BLAST_TICKS = 4f;

    public CannonRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, ModEntities.CANNON);
        // Shadow sized to the gun carriage.
        this.shadowRadius = 1.1f;
        // The auto-glow layer is added only when the firearm renderer's setting allows it.
        if (FirearmRenderer.useGlowLayer()) {
            withRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }

    @Override
    public void captureDefaultRenderState(CannonEntity animatable, Void relatedObject,
            EntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);

        renderState.addGeckolibData(ELEVATION, animatable.getElevation());

        // Interpolated between the previous and current tick angles, so the wheels turn smoothly
        // between ticks.
        float wheel = Mth.lerp(partialTick, animatable.wheelAngleO, animatable.wheelAngle);
        renderState.addGeckolibData(WHEEL, wheel);

        // Recoil kick: the muzzle rears up sharply and settles with exponential decay;
        // no kick after 14 ticks.
        float dt = (animatable.level().getGameTime() - animatable.lastFireTime) + partialTick;
        // Degrees added to elevation. It rises over the first 1.2 ticks, then decays: at dt=1.2 it
        // is about 3.9, at dt=3.5 about 2.0, and from 14 on it is 0. A negative dt gives no kick.
        float kick = (dt < 0 || dt > 14f)
                ? 0f : 5.5f * (float) Math.exp(-dt / 3.5f) * Math.min(1f, dt / 1.2f);
        renderState.addGeckolibData(KICK, kick);

        // Lateral roll when it takes a hit (the wobble grows with the accumulated damage).
        float hurt = animatable.getHurtTime() - partialTick;
        // As hurt counts down, sin(hurt)·hurt swings back and forth with a shrinking size. It is
        // scaled by damage/40 and by the hurt direction.
        float wobble = hurt > 0f
                ? Mth.sin(hurt) * hurt * animatable.getDamage() / 40f
                * animatable.getHurtDir() : 0f;
        renderState.addGeckolibData(WOBBLE, wobble);

        // The fire flash inflates a short-lived burst bone.
        renderState.addGeckolibData(BLAST_AGE, dt);
        // Each shot gets a fixed angle from its fire time, stable across that shot's frames. For
        // example, time 10 gives 370 mod 360 = 10°.
        renderState.addGeckolibData(BLAST_ROLL,
                Math.floorMod(animatable.lastFireTime * 37L, 360L) * Mth.DEG_TO_RAD);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<EntityRenderState> renderPassInfo,
            BoneSnapshots boneSnapshots) {
        super.adjustModelBonesForRender(renderPassInfo, boneSnapshots);

        // Kick and elevation are both in degrees; they are converted to radians when the barrel is
        // set.
        float elevation = renderPassInfo.getOrDefaultGeckolibData(ELEVATION, 0f)
                + renderPassInfo.getOrDefaultGeckolibData(KICK, 0f);
        float wheelRot = renderPassInfo.getOrDefaultGeckolibData(WHEEL, 0f);

        boneSnapshots.ifPresent("barrel", boneSnapshot -> boneSnapshot.setRotX(elevation * Mth.DEG_TO_RAD));
        boneSnapshots.ifPresent("wheel_left", boneSnapshot -> boneSnapshot.setRotX(wheelRot));
        boneSnapshots.ifPresent("wheel_right", boneSnapshot -> boneSnapshot.setRotX(wheelRot));

        // Fire flash: visible for BLAST_TICKS, inflating and rolled by a per-shot angle.
        float blastAge = renderPassInfo.getOrDefaultGeckolibData(BLAST_AGE, 100f);
        if (blastAge < 0 || blastAge >= BLAST_TICKS) {
            boneSnapshots.ifPresent("blast", boneSnapshot -> boneSnapshot.skipRender(true));
        } else {
            float life = blastAge / BLAST_TICKS;
            // The scale grows from 0.6 to 1.5 over the flash; at age 2 of 4 it is 1.05.
            float fScale = 0.6f + 0.9f * life;
            float roll = renderPassInfo.getOrDefaultGeckolibData(BLAST_ROLL, 0f);
            boneSnapshots.ifPresent(
                    "blast", boneSnapshot -> boneSnapshot.setRotZ(roll).setScale(fScale, fScale, fScale));
        }

        float wobble = renderPassInfo.getOrDefaultGeckolibData(WOBBLE, 0f);
        // The root is left alone when there is no wobble, so its own pose is not overwritten with
        // zero.
        if (wobble != 0f) {
            boneSnapshots.ifPresent("root", boneSnapshot -> boneSnapshot.setRotZ(wobble * Mth.DEG_TO_RAD));
        }
    }
}
