/*
 * Boots with napoleonicEvokers and napoleonicVexes switched off and checks that the mod registers
 * no provider for evoker or vex, so they keep their usual renderers, while its fusilier provider
 * is still registered.
 */
package com.eltanor.musket.client;

import static net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry.providers;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.registry.ModEntities;
import net.minecraft.world.entity.EntityTypes;
import org.junit.jupiter.api.Test;

class ClientStartWithoutNapoleonicDressTest {

    @Test
    void evokerAndVexKeepTheirRenderersWhenSwitchedOff() {
        TestGame.boot(ClientStartWithoutNapoleonicDressTest.class, "{\"napoleonicEvokers\": false, \"napoleonicVexes\": false}");
        assertTrue(providers().containsKey(ModEntities.PILLAGER_FUSILIER));
        assertFalse(providers().containsKey(EntityTypes.EVOKER));
        assertFalse(providers().containsKey(EntityTypes.VEX));
    }
}
