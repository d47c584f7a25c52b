package com.eltanor.musket.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.item.MusketDataTickets;
import com.eltanor.musket.state.MusketStates;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Item renderer for firearms: passes the loaded flag, the owner's musket state bits, the reload
 * speed and the muzzle-flash age and roll to the model, then shows or hides the flash, pan flash
 * and cartridge bones from them.
 */
public class FirearmRenderer extends GeoItemRenderer<FirearmItem> {

    /** Age (in ticks, fractional) of the current muzzle flash, or -1 if none. */
    private static final DataTicket<Float> SHOT_AGE = DataTickets.create("napoleonic_musket_shot_age", Float.class);
    /** Roll angle of the current flash, radians — set per shot in {@link MusketEffects#onShot}. */
    private static final DataTicket<Float> SHOT_ROLL = DataTickets.create("napoleonic_musket_shot_roll", Float.class);

    /**
     * Barrel flash is drawn while the shot age lies in [0, 2) ticks. At 60 FPS that is about six
     * frames.
     */
    private static final float FLASH_TICKS = 2.0F;
    /** The pan (priming) flash lingers a little longer than the barrel's. */
    private static final float PAN_FLASH_TICKS = 3.0F;

    /**
     * Whether the auto-glowing layer should be used to light the muzzle-flash quads: only when
     * enabled in the config and neither Iris nor Oculus is loaded.
     */
    static boolean useGlowLayer() {
        FabricLoader loader = FabricLoader.getInstance();
        return MusketConfig.get().muzzleFlashGlow
                && !loader.isModLoaded("iris")
                && !loader.isModLoaded("oculus");
    }

    /**
     * The glow layer is chosen once, when the renderer is built. Changing the config or loaded
     * mods later has no effect on an existing renderer.
     */
    public FirearmRenderer(FirearmItem item) {
        super(item);
        // GeckoLib's auto-glowing layer keeps the flash quads bright regardless of the light level.
        if (useGlowLayer()) {
            withRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }

    @Override
    public void captureDefaultRenderState(FirearmItem item, GeoItemRenderer.RenderData relatedObject,
                                          GeoRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(item, relatedObject, renderState, partialTick);
        ItemStack stack = relatedObject.itemStack();
        renderState.addGeckolibData(MusketDataTickets.LOADED, FirearmItem.isLoaded(stack));

        // Only show the reload / bayonet pose when this stack is the owner's main-hand item.
        float reloadT = 0;
        int state = 0;
        ItemOwner owner = relatedObject.itemOwner();
        LivingEntity living = owner != null ? owner.asLivingEntity() : null;
        ItemStack held = living != null ? living.getMainHandItem() : ItemStack.EMPTY;
        // The reference check covers the stack being the held object itself. The component
        // comparison also matches an equal copy of the held stack, so the pose still applies when
        // the rendered stack is not that same object.
        if (living != null && (held == stack || ItemStack.isSameItemSameComponents(held, stack))) {
            state = MusketStates.get(living);
            // bit 2: reloading
            if ((state & MusketStates.RELOADING) != 0) {
                // This is a ratio of two tick counts. Example: 30 animation ticks over a 60-tick
                // reload gives 0.5. If the getter returns 0, the float division yields infinity
                // rather than throwing.
                reloadT = item.reloadAnimationTicks() / item.getReloadTicks(stack, living);
            }
        }
        renderState.addGeckolibData(MusketDataTickets.STATE, state);
        renderState.addGeckolibData(MusketDataTickets.RELOAD_SPEED, reloadT);
        // bit 1: bayonet charging
        renderState.addGeckolibData(MusketDataTickets.BAYONET_CHARGING, (state & MusketStates.CHARGING) != 0);

        // The last shot is tracked in MusketEffects (fire time + random roll); its age and roll drive
        // the flash bones in adjustModelBonesForRender. Guarded to the main-hand stack, same as above.
        float shotAge = -1f;
        float shotRoll = 0f;
        if (living != null && (held == stack || ItemStack.isSameItemSameComponents(held, stack))) {
            MusketEffects.Shot shot = MusketEffects.lastShot(living.getId());
            if (shot != null) {
                // Fractional age in ticks. Example: fired at game time 1000, now at 1001 with a
                // partial tick of 0.4, gives an age of 1.4. It stays -1 when there is no recorded
                // shot, which hides both flashes.
                shotAge = living.level().getGameTime() - shot.gameTime() + partialTick;
                shotRoll = shot.roll();
            }
        }
        renderState.addGeckolibData(SHOT_AGE, shotAge);
        renderState.addGeckolibData(SHOT_ROLL, shotRoll);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<GeoRenderState> renderPassInfo, BoneSnapshots snapshots) {
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        // Hide the muzzle-flash quads unless a shot is recent enough.
        float age = renderPassInfo.getOrDefaultGeckolibData(SHOT_AGE, -1f);
        // A negative age means no shot, so both flash bones stay hidden.
        boolean show = age >= 0 && age < FLASH_TICKS;
        boolean showPan = age >= 0 && age < PAN_FLASH_TICKS;
        if (show) {
            float roll = renderPassInfo.getOrDefaultGeckolibData(SHOT_ROLL, 0f);
            // The flash grows from 0.75 at age 0 to just under 1.25 as the age nears 2. At age 1
            // the scale is 1.0.
            float scale = 0.75f + 0.5f * (age / FLASH_TICKS);
            snapshots.ifPresent("flash", snap -> snap.setRotX(roll).setScale(scale, scale, scale));
        } else {
            snapshots.ifPresent("flash", snap -> snap.skipRender(true));
        }
        // The pan flash uses the same shot age as the barrel flash but lingers a little longer.
        if (!showPan) {
            snapshots.ifPresent("pan_flash", snap -> snap.skipRender(true));
        }
        // Cartridge bone is visible only while a reload is in progress.
        boolean reloading = (renderPassInfo.getOrDefaultGeckolibData(MusketDataTickets.STATE, 0) & MusketStates.RELOADING) != 0;
        // Bit 2 of the state is read here, the same bit that gates the reload speed in
        // captureDefaultRenderState.
        if (!reloading) {
            snapshots.ifPresent("cartridge", snap -> snap.skipRender(true));
        }
    }
}
