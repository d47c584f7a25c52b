// Stand-in for the loader's common entrypoint, written from the mod's calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
