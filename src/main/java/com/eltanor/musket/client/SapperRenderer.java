package com.eltanor.musket.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.RenderPassInfo;
import com.eltanor.musket.soldier.PillagerSapperEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;

/**
 * Sapper (pillager) model. Arms hang with a walk swing by default and are
 * raised with a swinging motion while aggressive.
 */
public class SapperRenderer extends SoldierRenderer<PillagerSapperEntity> {

    /**
     * Sapper-only flag, filled per frame in captureDefaultRenderState and read back in arms; when
     * it is missing the hanging pose is used.
     */
    private static final DataTicket<Boolean> AGGRESSIVE = DataTickets.create("napoleonic_sapper_aggressive", Boolean.class);

    public SapperRenderer(EntityRendererProvider.Context context) {
        super(context, "pillager_sapper");
    }

    @Override
    public void captureDefaultRenderState(PillagerSapperEntity entity, Void relatedObject, EntityRenderState state, float partialTick) {
        super.captureDefaultRenderState(entity, relatedObject, state, partialTick);
        state.addGeckolibData(AGGRESSIVE, entity.isAggressive());
    }

    @Override
    protected float[] arms(RenderPassInfo<EntityRenderState> render, float pitch, float yaw, float walk, float walkSpeed, float age, float swing) {
        if (render.getOrDefaultGeckolibData(AGGRESSIVE, false)) {
            // raised arms with idle sway; the attack swing snaps them up and eases back
            float snap = Mth.sin(swing * (float) Math.PI);
            float ease = Mth.sin((1.0F - (1.0F - swing) * (1.0F - swing)) * (float) Math.PI);
            // The right arm starts near -108 degrees with a 0.15 sway; the Y entries of 0.157 and
            // -0.157 angle the two arms by 9 degrees in opposite directions.
            float[] raised = {-1.8849558F + Mth.cos(age * 0.09F) * 0.15F + snap * 2.2F - ease * 0.4F, 0.15707964F, 0.0F,
                    Mth.cos(age * 0.19F) * 0.5F + snap * 1.2F - ease * 0.4F, -0.15707964F, 0.0F};
            bob(raised, age);
            return raised;
        }

        // relaxed hang: halved, slightly lowered walk swing on the right arm plus idle bob
        float base = Mth.cos(walk * 0.6662F + (float) Math.PI) * walkSpeed * 0.5F - 0.31415927F;
        float[] angles = {base, 0.0F, 0.0F, Mth.cos(walk * 0.6662F) * walkSpeed, 0.0F, 0.0F};
        bob(angles, age);
        return angles;
    }
}
