/*
 * Builds raids at a fixed spot and steps through them wave by wave with nextWave, which clears the
 * world so each wave counts as beaten and then tallies the next wave's fusiliers, sappers and
 * cuirassiers. The tests check wave sizes under the default and scaled configs, when cuirassier
 * squads begin and when the last-wave extra is added, and sword sharpness on later waves.
 * Difficulty and config are shared, so both are reset after each test.
 */
package com.eltanor.musket.cuirassier;

import static org.junit.jupiter.api.Assertions.*;

import com.eltanor.musket.TestGame;
import com.eltanor.musket.soldier.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.*;
import org.junit.jupiter.api.*;
import standin.Game;

class CuirassierRaidsTest {
    static final Game game = TestGame.boot(CuirassierRaidsTest.class);
    static final BlockPos AT = new BlockPos(0, 0, 8);

    @AfterEach
    void reset() {
        clearWorld();
        game.level.setDifficulty(Difficulty.NORMAL);
        TestGame.reloadConfig("{}");
    }

    /**
     * An opening JSON fragment that ends with a comma; each caller appends the rest of the keys
     * and the closing brace.
     */
    static final String NO_RAVAGERS = "{\"replaceRavagersInRaids\":false,";

    static void clearWorld() {
        game.level.getAllEntities().stream().filter(e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    /** Beats the last wave, lets the raid start the next one, and counts its raiders by kind. */
    static long[] nextWave(Raid raid) {
        // Removing all non-players ends the current wave, and a single raid tick spawns the next
        // one. Only live raiders of the newest wave are counted, in the order fusilier, sapper,
        // cuirassier.
        clearWorld();
        raid.tick();
        var wave = raid.getAllRaiders().stream().filter(r -> r.getWave() == raid.getGroupsSpawned() && r.isAlive()).toList();
        return java.util.stream.Stream.of(PillagerFusilierEntity.class, PillagerSapperEntity.class, PillagerCuirassierEntity.class)
                .mapToLong(k -> wave.stream().filter(k::isInstance).count()).toArray();
    }

    @Test
    void normalRaidIsDoubledAndGetsCuirassiersFromWaveThree() {
        Raid raid = new Raid(game.level, AT);
        // Normal: pillagers (3 + 1 bonus) x2, vindicators (table + 1) x2, ravagers x2 as cuirassiers + the squad.
        assertArrayEquals(new long[] {8, 2, 0}, nextWave(raid));
        assertArrayEquals(new long[] {8, 6, 0}, nextWave(raid));
        // Wave three is the first with cuirassiers, three of them.
        assertArrayEquals(new long[] {8, 4, 3}, nextWave(raid));
        assertArrayEquals(new long[] {10, 4, 1}, nextWave(raid));
        assertArrayEquals(new long[] {10, 8, 4}, nextWave(raid));
        // A sixth call clears the fifth wave, after which the raid is over.
        nextWave(raid);
        assertFalse(raid.isActive());
    }

    @Test
    void squadSizeRules() {
        TestGame.reloadConfig(NO_RAVAGERS + "\"raidSizeMultiplier\":0.5,\"cuirassierFirstWave\":2}");
        game.level.setDifficulty(Difficulty.HARD);
        Raid hard = new Raid(game.level, AT);
        // Rounded: pillagers 1.5 -> 2, bonus 2 x 0.5 -> 1; no squad before wave 2, then 2 on hard.
        assertArrayEquals(new long[] {3, 1, 0}, nextWave(hard));
        assertEquals(2, nextWave(hard)[2]);

        game.level.setDifficulty(Difficulty.EASY);
        TestGame.reloadConfig(NO_RAVAGERS + "\"cuirassierFirstWave\":9}");
        Raid easy = new Raid(game.level, AT);
        assertEquals(0, nextWave(easy)[2]);
        nextWave(easy);
        // The third easy wave is the last, which is why it gets the extra cuirassier.
        assertEquals(1, nextWave(easy)[2], "the final wave adds one even before the first cuirassier wave");

        // With the last-wave extra off, the squad of one from wave 1 is still there on the last
        // wave.
        TestGame.reloadConfig(NO_RAVAGERS + "\"cuirassierFirstWave\":1,\"extraCuirassierLastWave\":false}");
        easy = new Raid(game.level, AT);
        assertEquals(1, nextWave(easy)[2]);
        nextWave(easy);
        assertEquals(1, nextWave(easy)[2]);

        TestGame.reloadConfig(NO_RAVAGERS + "\"cuirassierFirstWave\":1,\"cuirassiersInRaids\":false}");
        assertEquals(0, nextWave(new Raid(game.level, AT))[2]);

        TestGame.reloadConfig(NO_RAVAGERS + "\"cuirassierFirstWave\":1}");
        // Peaceful is set after the raid is built, and the wave still spawns no cuirassier.
        Raid peaceful = new Raid(game.level, AT);
        game.level.setDifficulty(Difficulty.PEACEFUL);
        assertEquals(0, nextWave(peaceful)[2]);
    }

    @Test
    void raidSwordsGetSharpnessTwoAfterWaveFour() {
        game.level.setDifficulty(Difficulty.HARD);
        Raid raid = new Raid(game.level, AT);
        // Seven calls run the hard raid through all its waves, so every cuirassier it spawned is
        // in getAllRaiders.
        for (int w = 0; w < 7; w++)
            nextWave(raid);
        Set<String> seen = new HashSet<>();
        for (Raider r : raid.getAllRaiders()) {
            if (r instanceof PillagerCuirassierEntity c) {
                var ench = c.getMainHandItem().get(DataComponents.ENCHANTMENTS);
                // Each entry pairs whether the wave is past four with the sword's sharpness level,
                // or 0 without enchantments, such as true:2.
                seen.add((c.getWave() > 4) + ":" + (ench == null ? 0 : ench.get(game.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SHARPNESS))));
            }
        }
        // Both sharpness levels must appear, and any pair outside the four allowed ones is left
        // over and fails the empty-set check.
        assertTrue(seen.contains("false:1") && seen.contains("true:2"), seen.toString());
        seen.removeAll(Set.of("false:0", "false:1", "true:0", "true:2"));
        assertEquals(Set.of(), seen);
    }
}
