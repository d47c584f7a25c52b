package com.eltanor.musket.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.TestGame;
import com.eltanor.musket.item.CuirassierArmorItem;
import com.eltanor.musket.network.CannonFiredPayload;
import com.eltanor.musket.network.MusketFiredPayload;
import com.eltanor.musket.network.MusketStatePayload;
import com.eltanor.musket.registry.ModEntities;
import com.eltanor.musket.registry.ModItems;
import com.geckolib.util.GeckoLibUtil;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Game;

class ClientStartTest {

    @Test
    void theClientStartRegistersRenderersKeysAndReceivers() {
        Game game = TestGame.boot(ClientStartTest.class);

        Set<EntityType<?>> rendered = EntityRendererRegistry.providers().keySet();
        assertTrue(rendered.containsAll(List.of(ModEntities.MUSKET_BALL, ModEntities.CANNON, ModEntities.CANNONBALL,
                ModEntities.PILLAGER_CUIRASSIER, ModEntities.PILLAGER_FUSILIER, ModEntities.PILLAGER_SAPPER,
                EntityTypes.EVOKER, EntityTypes.VEX)));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        assertInstanceOf(FusilierRenderer.class, EntityRendererRegistry.create(ModEntities.PILLAGER_FUSILIER, context));
        assertInstanceOf(NapoleonicEvokerRenderer.class, EntityRendererRegistry.create(EntityTypes.EVOKER, context));

        List<KeyMapping> keys = KeyMappingHelper.registered();
        assertEquals(List.of(MusketInput.BAYONET, MusketInput.RELOAD, MusketInput.INSPECT, MusketInput.SHOULDER), keys);
        keys.forEach(key -> assertEquals(NapoleonicMusket.id("musket"), key.getCategory().id()));

        assertTrue(ServerPlayNetworking.canSend(game.player, MusketFiredPayload.TYPE));
        assertTrue(ServerPlayNetworking.canSend(game.player, MusketStatePayload.TYPE));
        assertTrue(ServerPlayNetworking.canSend(game.player, CannonFiredPayload.TYPE));

        assertInstanceOf(FirearmRenderer.class, GeckoLibUtil.getRenderProvider(ModItems.MUSKET).getGeoItemRenderer());
        assertInstanceOf(FirearmRenderer.class, GeckoLibUtil.getRenderProvider(ModItems.PISTOL).getGeoItemRenderer());
        for (CuirassierArmorItem piece : ModItems.CUIRASSIER_ARMOR) {
            assertInstanceOf(CuirassierArmorRenderer.class, GeckoLibUtil.getRenderProvider(piece)
                    .getGeoArmorRenderer(new ItemStack(piece), EquipmentSlot.HEAD));
        }
    }
}
