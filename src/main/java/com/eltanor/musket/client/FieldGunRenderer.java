package com.eltanor.musket.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.eltanor.musket.cannon.FieldGunEntity;
import com.eltanor.musket.registry.ModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;

/**
 * Renderer de la pieza de campaña. El cañón sube/baja (elevación) vía el hueso
 * {@code barrel}; las ruedas giran (animación de rodadura) vía
 * {@code wheel_left} / {@code wheel_right}.
 */
public class FieldGunRenderer extends GeoEntityRenderer<FieldGunEntity, EntityRenderState> {

    /**
     * Each ticket carries one value from the capture step to the bone pass, keyed by its string
     * name, so the names must not clash with other tickets.
     */
    private static final DataTicket<Float> ELEVATION = DataTickets.create("napoleonic_field_gun_elevation", Float.class);
    private static final DataTicket<Float> WHEEL = DataTickets.create("napoleonic_field_gun_wheel", Float.class);
    private static final DataTicket<Float> WOBBLE = DataTickets.create("napoleonic_field_gun_wobble", Float.class);
    private static final DataTicket<Float> BLAST_AGE = DataTickets.create("napoleonic_field_gun_blast_age", Float.class);

    /** Duración (ticks) del destello de la explosión de granada. */
    private static final float BLAST_TICKS = 4f;

    public FieldGunRenderer(EntityRendererProvider.Context context) {
        super(context, ModEntities.FIELD_GUN_K13);
        this.shadowRadius = 1.3f;
        if (FirearmRenderer.useGlowLayer()) {
            this.withRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }

    @Override
    public void captureDefaultRenderState(FieldGunEntity entity, Void data, EntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(entity, data, renderState, partialTick);
        renderState.addGeckolibData(ELEVATION, entity.getElevation());
        // Interpolate between the previous and current tick angle so the wheels turn smoothly
        // between ticks. The result goes onto the bone unconverted, as radians.
        float wheelAngle = Mth.lerp(partialTick, entity.wheelAngleO, entity.wheelAngle);
        renderState.addGeckolibData(WHEEL, wheelAngle);
        // Retroceso de combate: vaivén del cuerpo de la pieza al recibir daño.
        float hurt = entity.getHurtTime() - partialTick;
        // hurt counts down to zero, so sin(hurt)*hurt is an oscillation that dies out. It is
        // scaled by damage/60 and signed by the hurt direction. For example, hurt 5, damage 12 and
        // direction 1 give sin(5)*5*12/60 ≈ -0.96 degrees.
        float wobble = hurt > 0.0F ? Mth.sin(hurt) * hurt * entity.getDamage() / 60.0F * entity.getHurtDir() : 0.0F;
        renderState.addGeckolibData(WOBBLE, wobble);
        // Tiempo transcurrido desde el disparo (interpolado): el destello de
        // la explosión de granada dura pocos ticks.
        renderState.addGeckolibData(BLAST_AGE, entity.level().getGameTime() - entity.lastFireTime + partialTick);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<EntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        // Elevation is stored in degrees and the bone rotation is in radians.
        float elevation = renderPassInfo.getOrDefaultGeckolibData(ELEVATION, 0.0f) * Mth.DEG_TO_RAD;
        float wheel = renderPassInfo.getOrDefaultGeckolibData(WHEEL, 0.0f);
        snapshots.ifPresent("barrel", snapshot -> snapshot.setRotX(snapshot.getRotX() + elevation));
        snapshots.ifPresent("wheel_left", snapshot -> snapshot.setRotX(snapshot.getRotX() + wheel));
        snapshots.ifPresent("wheel_right", snapshot -> snapshot.setRotX(snapshot.getRotX() + wheel));
        // Destello del disparo: solo los primeros ticks tras el disparo.
        float fireAge = renderPassInfo.getOrDefaultGeckolibData(BLAST_AGE, 100.0f);
        boolean flashing = fireAge >= 0.0f && fireAge < BLAST_TICKS;
        if (!flashing) {
            snapshots.ifPresent("blast", snapshot -> snapshot.skipRender(true));
        }
        // Retroceso del cuerpo de la pieza (vaiven tipo hit-wobble) sobre el
        // hueso raíz. Con eje propio para no pisar la rotación de yaw que
        // GeckoLib aplica fuera del modelo.
        float wobble = renderPassInfo.getOrDefaultGeckolibData(WOBBLE, 0.0f);
        // A zero wobble leaves the root bone rotation untouched.
        if (wobble != 0.0f) {
            snapshots.ifPresent("root", snapshot -> snapshot.setRotZ(snapshot.getRotZ() + wobble * Mth.DEG_TO_RAD));
        }
    }
}
