package com.eltanor.musket.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltanor.musket.TestGame;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

class MusketConfigTest {

    private static Path file;
    private static JsonObject writtenAtStart;

    @BeforeAll
    static void start() throws IOException {
        Game game = TestGame.boot(MusketConfigTest.class);
        file = game.runDir.resolve("config/napoleonic-musket.json");
        writtenAtStart = written();
    }

    private static JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static JsonObject defaults() {
        return JsonParser.parseString(new Gson().toJson(new MusketConfig())).getAsJsonObject();
    }

    @Test
    void firstStartWritesEveryDefault() throws IOException {
        assertEquals(defaults(), writtenAtStart);
    }

    @Test
    void outOfRangeValuesAreClampedAndMissingKeysKeepTheirDefault() {
        TestGame.reloadConfig("{\"chargeSpeedAmplifier\": 12, \"cuirassierReloadMinTicks\": 300,"
                + " \"raidSizeMultiplier\": -1}");
        MusketConfig config = MusketConfig.get();
        assertEquals(9, config.chargeSpeedAmplifier);
        assertEquals(300, config.cuirassierReloadMinTicks);
        assertEquals(300, config.cuirassierReloadMaxTicks);
        assertEquals(0.1f, config.raidSizeMultiplier);
        assertEquals(16.0f, config.bulletDamage);
    }

    @Test
    void anEmptyOrUnreadableFileGivesTheDefaultsAndIsWrittenAgain() throws IOException {
        for (String content : new String[] {"", "{ not json"}) {
            TestGame.reloadConfig(content);
            assertEquals(defaults(), JsonParser.parseString(new Gson().toJson(MusketConfig.get())));
            assertEquals(defaults(), written());
        }
    }
}
