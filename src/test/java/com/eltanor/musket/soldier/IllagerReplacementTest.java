package com.eltanor.musket.soldier;

import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.cuirassier.PillagerCuirassierEntity;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.illager.*;

import org.junit.jupiter.api.Test;

import standin.Game;

class IllagerReplacementTest {
    static final Game game = TestGame.boot(IllagerReplacementTest.class);

    @Test
    void serverIllagersComeAsSoldiers() {
        assertInstanceOf(PillagerFusilierEntity.class, EntityTypes.PILLAGER.create(game.level, EntitySpawnReason.NATURAL));
        assertInstanceOf(PillagerSapperEntity.class, EntityTypes.VINDICATOR.create(game.level, EntitySpawnReason.COMMAND));
        assertInstanceOf(PillagerCuirassierEntity.class, EntityTypes.RAVAGER.create(game.level, EntitySpawnReason.EVENT));
    }

    @Test
    void otherReasonsClientAndSwitchesStayVanilla() {
        assertEquals(Ravager.class, EntityTypes.RAVAGER.create(game.level, EntitySpawnReason.NATURAL).getClass());
        var client = game.minecraft.level;
        assertEquals(Pillager.class, EntityTypes.PILLAGER.create(client, EntitySpawnReason.NATURAL).getClass());
        assertEquals(Vindicator.class, EntityTypes.VINDICATOR.create(client, EntitySpawnReason.NATURAL).getClass());
        assertEquals(Ravager.class, EntityTypes.RAVAGER.create(client, EntitySpawnReason.EVENT).getClass());
        TestGame.reloadConfig("{\"replacePillagers\":false,\"replaceVindicators\":false,\"replaceRavagersInRaids\":false}");
        try {
            assertEquals(Pillager.class, EntityTypes.PILLAGER.create(game.level, EntitySpawnReason.NATURAL).getClass());
            assertEquals(Vindicator.class, EntityTypes.VINDICATOR.create(game.level, EntitySpawnReason.NATURAL).getClass());
            assertEquals(Ravager.class, EntityTypes.RAVAGER.create(game.level, EntitySpawnReason.EVENT).getClass());
        } finally {
            TestGame.reloadConfig("{}");
        }
    }
}
