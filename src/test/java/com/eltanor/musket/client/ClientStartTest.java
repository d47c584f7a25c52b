/*
 * Boots the client once and checks what its start-up registers: renderer providers for the mod's
 * entities and for evoker and vex, and which renderer classes two of those providers build. It
 * also checks the four musket key mappings in order under one category, that the three payload
 * types can be sent to the player, and that GeckoLib gives every firearm and armour piece its
 * renderer.
 */
package com.eltanor.musket.client;

import static com.eltanor.musket.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.NapoleonicMusket;
import com.eltanor.musket.TestGame;
import com.eltanor.musket.item.CuirassierArmorItem;
import com.eltanor.musket.network.*;
import com.eltanor.musket.registry.ModItems;
import com.geckolib.util.GeckoLibUtil;
import java.util.List;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Game;

class ClientStartTest {

    @Test
    void theClientStartRegistersRenderersKeysAndReceivers() {
        Game game = TestGame.boot(ClientStartTest.class);
        // With the default config, evoker and vex get providers too; the switched-off case expects
        // the opposite.
        assertTrue(EntityRendererRegistry.providers().keySet().containsAll(List.of(MUSKET_BALL, CANNON, CANNONBALL,
                PILLAGER_CUIRASSIER, PILLAGER_FUSILIER, PILLAGER_SAPPER, EntityTypes.EVOKER, EntityTypes.VEX)));
        // A bare context is enough to build these renderers.
        var context = new EntityRendererProvider.Context();
        assertInstanceOf(FusilierRenderer.class, EntityRendererRegistry.create(PILLAGER_FUSILIER, context));
        assertInstanceOf(NapoleonicEvokerRenderer.class, EntityRendererRegistry.create(EntityTypes.EVOKER, context));

        var keys = KeyMappingHelper.registered();
        // Compared with equals, so both the registration order and the count of four keys are
        // checked.
        assertEquals(List.of(MusketInput.BAYONET, MusketInput.RELOAD, MusketInput.INSPECT, MusketInput.SHOULDER), keys);
        keys.forEach(key -> assertEquals(NapoleonicMusket.id("musket"), key.getCategory().id()));

        for (var type : List.of(MusketFiredPayload.TYPE, MusketStatePayload.TYPE, CannonFiredPayload.TYPE))
            assertTrue(ServerPlayNetworking.canSend(game.player, type), type.toString());

        for (var gun : List.of(ModItems.MUSKET, ModItems.PISTOL))
            assertInstanceOf(FirearmRenderer.class, GeckoLibUtil.getRenderProvider(gun).getGeoItemRenderer());
        // Each armour piece is asked for its renderer with its own stack in the HEAD slot, and
        // every piece must get the same renderer class.
        for (CuirassierArmorItem piece : ModItems.CUIRASSIER_ARMOR)
            assertInstanceOf(CuirassierArmorRenderer.class, GeckoLibUtil.getRenderProvider(piece)
                    .getGeoArmorRenderer(new ItemStack(piece), EquipmentSlot.HEAD));
    }
}
