/*
 * Wires the client side once at mod load. It attaches GeckoLib renderers to the musket, the pistol
 * and each cuirassier armor piece, and registers entity renderers. The evoker and vex replacements
 * depend on config values read only at this point. It also hooks receivers for shot, cannon-fire
 * and state packets. The end-of-tick handler drives input, effects, cannon and camera in a fixed
 * order. The disconnect handler clears the session state held by the state, input, effects, pose
 * and camera classes.
 */
package com.eltanor.musket.client;

import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.GeoItemRenderer;
import com.eltanor.musket.config.MusketConfig;
import com.eltanor.musket.item.CuirassierArmorItem;
import com.eltanor.musket.item.FirearmItem;
import com.eltanor.musket.network.CannonFiredPayload;
import com.eltanor.musket.network.MusketFiredPayload;
import com.eltanor.musket.network.MusketStatePayload;
import com.eltanor.musket.registry.ModEntities;
import com.eltanor.musket.registry.ModItems;
import com.eltanor.musket.state.MusketStates;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Client wiring: GeckoLib item renderers, entity renderers, client networking, and the
 * tick handlers.
 */
public class NapoleonicMusketClient implements ClientModInitializer {

    /**
     * The provider builds its FirearmRenderer on the first request and returns that same instance
     * afterwards, so nothing is built until a renderer is actually asked for.
     */
    private static void registerRenderer(FirearmItem item) {
        item.geoRenderProvider.setValue(new GeoRenderProvider() {
            private FirearmRenderer renderer;

            @Override
            public GeoItemRenderer<?> getGeoItemRenderer() {
                if (renderer == null) {
                    renderer = new FirearmRenderer(item);
                }
                return renderer;
            }
        });
    }

    /**
     * One CuirassierArmorRenderer serves every stack and slot of this piece, since the stack and
     * slot arguments are ignored.
     */
    private static void registerArmorRenderer(CuirassierArmorItem item) {
        item.geoRenderProvider.setValue(new GeoRenderProvider() {
            private CuirassierArmorRenderer renderer;

            @Override
            public GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack stack, EquipmentSlot slot) {
                if (renderer == null) {
                    renderer = new CuirassierArmorRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void onInitializeClient() {
        registerRenderer(ModItems.MUSKET);
        registerRenderer(ModItems.PISTOL);
        for (CuirassierArmorItem piece : ModItems.CUIRASSIER_ARMOR) {
            registerArmorRenderer(piece);
        }

        EntityRendererRegistry.register(ModEntities.PILLAGER_CUIRASSIER,
                PillagerCuirassierRenderer::new);
        EntityRendererRegistry.register(ModEntities.PILLAGER_FUSILIER, FusilierRenderer::new);
        EntityRendererRegistry.register(ModEntities.PILLAGER_SAPPER, SapperRenderer::new);
        // These flags are checked only here, so changing them later has no effect on which
        // renderer is registered for vanilla evokers or vexes.
        if (MusketConfig.get().napoleonicEvokers) {
            EntityRendererRegistry.register(EntityTypes.EVOKER, NapoleonicEvokerRenderer::new);
        }
        if (MusketConfig.get().napoleonicVexes) {
            EntityRendererRegistry.register(EntityTypes.VEX, NapoleonicVexRenderer::new);
        }

        // Both projectiles render as plain item sprites.
        EntityRendererRegistry.register(ModEntities.MUSKET_BALL,
                ctx -> new ThrownItemRenderer(ctx, 0.6F, true));
        EntityRendererRegistry.register(ModEntities.CANNON, CannonRenderer::new);
        EntityRendererRegistry.register(ModEntities.CANNONBALL,
                ctx -> new ThrownItemRenderer(ctx, 1.4F, true));
        ClientPlayNetworking.registerGlobalReceiver(CannonFiredPayload.TYPE,
                (payload, ctx) -> CannonClient.onFired(payload));

        // The method body is empty; calling it loads MusketInput, and loading that class runs the
        // static initializers that register the key mappings. Without this call, registration
        // would wait until MusketInput was first touched, for example on the first tick.
        MusketInput.register();

        ClientPlayNetworking.registerGlobalReceiver(MusketFiredPayload.TYPE,
                (payload, ctx) -> {
                    // The shooter is resolved by network entity id in the current level. If no
                    // level is loaded or the id is not present, the packet is dropped without
                    // effects.
                    Entity shooter = ctx.client().level != null
                            ? ctx.client().level.getEntity(payload.entityId()) : null;
                    if (shooter != null) {
                        MusketEffects.onShot(shooter, payload.mainHand());
                    }
                });
        ClientPlayNetworking.registerGlobalReceiver(MusketStatePayload.TYPE,
                (payload, ctx) -> {
                    // Flags are stored under the entity's UUID rather than its network id, the
                    // same key that setClientFlag and the client-side has checks use.
                    Entity changed = ctx.client().level != null
                            ? ctx.client().level.getEntity(payload.entityId()) : null;
                    if (changed != null) {
                        MusketStates.setClient(changed.getUUID(), payload.flags());
                    }
                });

        ClientPlayConnectionEvents.DISCONNECT.register((listener, minecraft) -> {
            MusketStates.clearClient();
            MusketInput.reset();
            MusketEffects.clear();
            PlayerPoses.clear();
            CameraDirector.reset();
        });
        // MusketInput runs first, so its optimistic aim flag is already set in MusketStates when
        // the later handlers run in the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            MusketInput.tick(mc);
            MusketEffects.tick(mc);
            CannonClient.tick(mc);
            CameraDirector.tick(mc);
        });
    }
}
