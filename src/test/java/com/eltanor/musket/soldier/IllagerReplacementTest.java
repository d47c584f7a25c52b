/*
 * Checks that creating pillagers, vindicators and ravagers on the server level yields the mod's
 * soldier classes for the spawn reasons shown. A ravager from a natural spawn, any mob made on the
 * client level, and every mob made once the three replace switches are off keep their vanilla
 * classes.
 */
package com.eltanor.musket.soldier;

import static net.minecraft.world.entity.EntitySpawnReason.*;
import static net.minecraft.world.entity.EntityTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.cuirassier.PillagerCuirassierEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.illager.*;
import org.junit.jupiter.api.Test;
import standin.Game;

class IllagerReplacementTest {
    /**
     * Booted with the default config, under which the first test expects replacement.
     */
    static final Game game = TestGame.boot(IllagerReplacementTest.class);

    @Test
    void serverIllagersComeAsSoldiers() {
        assertInstanceOf(PillagerFusilierEntity.class, PILLAGER.create(game.level, NATURAL));
        assertInstanceOf(PillagerSapperEntity.class, VINDICATOR.create(game.level, COMMAND));
        // Ravagers are replaced for an EVENT spawn but not for a NATURAL one.
        assertInstanceOf(PillagerCuirassierEntity.class, RAVAGER.create(game.level, EVENT));
    }

    @Test
    void otherReasonsClientAndSwitchesStayVanilla() {
        assertEquals(Ravager.class, RAVAGER.create(game.level, NATURAL).getClass());
        // game.minecraft.level is the client level, where no replacement happens.
        assertEquals(Ravager.class, RAVAGER.create(game.minecraft.level, EVENT).getClass(), "client");
        TestGame.reloadConfig("{\"replacePillagers\":false,\"replaceVindicators\":false,\"replaceRavagersInRaids\":false}");
        try {
            assertEquals(Pillager.class, PILLAGER.create(game.level, NATURAL).getClass());
            assertEquals(Vindicator.class, VINDICATOR.create(game.level, NATURAL).getClass());
            assertEquals(Ravager.class, RAVAGER.create(game.level, EVENT).getClass());
        } finally {
            // Restores the default config even when an assertion fails, so later tests are not
            // left with replacement switched off.
            TestGame.reloadConfig("{}");
        }
    }
}
