package com.eltanor.musket.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.registry.ModEntities;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

class ClientStartWithoutNapoleonicDressTest {

    @Test
    void evokerAndVexKeepTheirRenderersWhenSwitchedOff() {
        TestGame.boot(ClientStartWithoutNapoleonicDressTest.class,
                "{\"napoleonicEvokers\": false, \"napoleonicVexes\": false}");
        assertTrue(EntityRendererRegistry.providers().containsKey(ModEntities.PILLAGER_FUSILIER));
        assertFalse(EntityRendererRegistry.providers().containsKey(EntityTypes.EVOKER));
        assertFalse(EntityRendererRegistry.providers().containsKey(EntityTypes.VEX));
    }
}
