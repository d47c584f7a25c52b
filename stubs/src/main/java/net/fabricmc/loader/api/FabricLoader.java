// Stand-in for the loader's FabricLoader: a config folder and the set of loaded mod ids.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("run").toAbsolutePath();
    private final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "fabricloader"));

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Unlike the loader, this never creates the config folder.
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public void setGameDir(Path dir) {
        this.gameDir = dir.toAbsolutePath();
    }

    public void addMod(String id) {
        mods.add(id);
    }

    public Set<String> getModIds() {
        return Set.copyOf(mods);
    }
}
