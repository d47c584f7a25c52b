// Stand-in for the loader's client entrypoint, written from the mod's calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
