package com.eltanor.musket;

import com.eltanor.musket.config.MusketConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.Comparator;
import java.util.stream.Stream;
import standin.Game;

/** Boots the stand-in game once per test class (one JVM each) in a fresh folder under target/run. */
public final class TestGame {
    private TestGame() {
    }

    public static Game boot(Class<?> testClass) {
        return boot(testClass, null);
    }

    /** With a config, it is written as config/napoleonic-musket.json before the start. */
    public static Game boot(Class<?> testClass, String configJson) {
        // One folder per test class, so classes do not share world or config files.
        Path runDir = Path.of("target", "run", testClass.getSimpleName());
        try {
            if (Files.exists(runDir))
                try (Stream<Path> files = Files.walk(runDir)) {
                    // Reverse order deletes files before the folders that hold them. File.delete
                    // reports failure only by returning false, and that result is dropped here.
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            // Written after the wipe and before the boot, so the first config load reads it.
            if (configJson != null) writeConfig(runDir, configJson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Game.boot(runDir);
    }

    /** Rewrites the config file of the booted game and loads it, as a restart would. */
    public static void reloadConfig(String configJson) {
        try {
            writeConfig(Game.get().runDir, configJson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Loads the rewritten file into the running game.
        MusketConfig.load();
    }

    static void writeConfig(Path runDir, String json) throws IOException {
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/napoleonic-musket.json"), json);
    }
}
