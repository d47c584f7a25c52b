/*
 * Poses the pillager fusilier's arms from its musket state. captureDefaultRenderState stores the
 * entity's state bits and, while it is reloading with a firearm, a reload progress value as
 * per-render data. arms reads them back and chooses, in order, the reload pose, the shouldered
 * walk swing or the forward musket carry. When nothing was stored, the defaults (flags 0, progress
 * -1) lead to the carry pose.
 */
package com.eltanor.musket.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.RenderPassInfo;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.soldier.PillagerFusilierEntity;
import com.eltanor.musket.state.MusketStates;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Renderer for the pillager fusilier: poses the arms for reloading, shouldered arms and the
 * default musket carry (see {@link #arms}).
 */
public class FusilierRenderer
        extends SoldierRenderer<PillagerFusilierEntity> {

    /** Per-render state: {@code FLAGS} holds the entity's musket state bits; {@code RELOAD_T} carries the loading t. */
    private static final DataTicket<Integer> FLAGS =
            DataTickets.create("napoleonic_fusilier_flags", Integer.class);
    private static final DataTicket<Float> RELOAD_T =
            DataTickets.create("napoleonic_fusilier_reload_t", Float.class);

    public FusilierRenderer(EntityRendererProvider.Context context) {
        super(context, "pillager_fusilier");
    }

    @Override
    public void captureDefaultRenderState(PillagerFusilierEntity entity, Void owner,
                                          EntityRenderState state, float partialTick) {
        super.captureDefaultRenderState(entity, owner, state, partialTick);
        int flags = MusketStates.get(entity);
        state.addGeckolibData(FLAGS, flags);
        // -1 means no reload progress, so arms skips the reload pose even if the reloading bit is
        // set but no firearm is held.
        float reloadT = -1f;
        ItemStack held = entity.musket();
        // bit 2: reloading
        if ((flags & MusketStates.RELOADING) != 0 && held.getItem() instanceof FirearmItem firearm) {
            long start = MusketStates.clientReloadStartOrNow(entity.getUUID());
            // Wall-clock milliseconds divided by 50 give ticks: 1500 ms since the reload start is
            // 30 ticks, and against a 60-tick reload time that passes 0.5 to reloadTime.
            float elapsed = (System.currentTimeMillis() - start) / 50f;
            // The reload time is clamped to at least 1 so a zero value cannot divide by zero.
            reloadT = PlayerPoses.reloadTime(elapsed / Math.max(1f, firearm.getReloadTicks(held, entity)));
        }
        state.addGeckolibData(RELOAD_T, reloadT);
    }

    @Override
    protected float[] arms(RenderPassInfo<EntityRenderState> passInfo, float pitch, float yaw,
                           float limbSwing, float limbSwingAmount, float ageInTicks, float swingProgress) {
        int flags = passInfo.getOrDefaultGeckolibData(FLAGS, 0);
        float reloadT = passInfo.getOrDefaultGeckolibData(RELOAD_T, -1f);
        if ((flags & MusketStates.RELOADING) != 0 && reloadT >= 0f) {
            return PlayerPoses.reloadArms(reloadT);
        }
        // bit 8: shouldered pose
        if ((flags & MusketStates.SHOULDERED) != 0) {
            float cycle = Mth.cos(limbSwing * 0.6662F) * limbSwingAmount;
            // The first value carries a small half-strength walk swing in opposite phase to the
            // fourth value's full swing.
            float[] shouldered = {
                    -0.15F + Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * limbSwingAmount * 0.15F,
                    0.0F,
                    0.0F,
                    cycle,
                    0.0F,
                    0.0F};
            bob(shouldered, ageInTicks);
            return shouldered;
        }
        // Musket carry: both arms raised forward, following the head's yaw and pitch; a swing
        // lifts the first arm further.
        float swing = swingProgress > 0f ? Mth.sin(swingProgress * (float) Math.PI) * 0.6F : 0f;
        float[] carry = {
                -(float) Math.PI / 2f + pitch + 0.1F, -0.3F + yaw, 0f,
                -1.5F + pitch, 0.6F + yaw, 0f};
        // sin(swingProgress·π)·0.6 is 0 at the start and end of a swing and peaks at 0.6 halfway,
        // so subtracting it raises the first arm and then lowers it back.
        carry[0] -= swing;
        return carry;
    }
}
