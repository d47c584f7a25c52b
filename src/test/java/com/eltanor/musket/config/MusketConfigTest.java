/*
 * Boots the game, then checks the config file in the run directory and what MusketConfig.get
 * returns after reloads. Two configs are compared by serializing both to JSON with Gson, which
 * checks every field at once. Reloads in other tests change the file, so the contents at boot are
 * captured once, before any test runs.
 */
package com.eltanor.musket.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltanor.musket.TestGame;
import com.google.gson.*;
import java.io.IOException;
import java.nio.file.*;
import org.junit.jupiter.api.Test;

class MusketConfigTest {
    static final Path file = TestGame.boot(MusketConfigTest.class).runDir.resolve("config/napoleonic-musket.json");
    /**
     * Read while the class initializes, right after boot, so it holds what the first start wrote.
     */
    static final JsonObject writtenAtStart = written();

    static JsonObject written() {
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static JsonElement json(MusketConfig config) {
        return JsonParser.parseString(new Gson().toJson(config));
    }

    @Test
    void firstStartWritesEveryDefault() {
        assertEquals(json(new MusketConfig()), writtenAtStart);
    }

    @Test
    void outOfRangeValuesAreClampedAndMissingKeysKeepTheirDefault() {
        TestGame.reloadConfig("{\"chargeSpeedAmplifier\": 12, \"cuirassierReloadMinTicks\": 300, \"raidSizeMultiplier\": -1}");
        MusketConfig config = MusketConfig.get();
        // Worked numbers: 12 is clamped to 9, a minimum of 300 pulls the maximum up to 300, -1 is
        // clamped to 0.1, and the absent bulletDamage keeps its 16.
        assertEquals(9, config.chargeSpeedAmplifier);
        assertEquals(300, config.cuirassierReloadMinTicks);
        assertEquals(300, config.cuirassierReloadMaxTicks);
        assertEquals(0.1f, config.raidSizeMultiplier);
        assertEquals(16.0f, config.bulletDamage);
    }

    @Test
    void anEmptyOrUnreadableFileGivesTheDefaultsAndOnlyTheEmptyOneIsWrittenAgain() throws IOException {
        // Both contents load as defaults, but only the empty file is rewritten; the broken one is
        // left byte for byte as it was.
        for (String content : new String[] {"", "{ not json"}) {
            TestGame.reloadConfig(content);
            assertEquals(json(new MusketConfig()), json(MusketConfig.get()));
            if (content.isEmpty()) assertEquals(json(new MusketConfig()), written());
            else assertEquals(content, Files.readString(file));
        }
    }
}
