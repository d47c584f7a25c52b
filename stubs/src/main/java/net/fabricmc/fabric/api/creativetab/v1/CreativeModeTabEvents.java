// Stand-in for the loader API's creative tab events: per-tab listeners that add stacks to its contents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new ConcurrentHashMap<>();

    private CreativeModeTabEvents() {
    }

    /** The event run whenever the contents of the tab with this key are built. */
    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> key) {
        return EVENTS.computeIfAbsent(key, k -> new Event<>(list -> output -> {
            for (ModifyOutput listener : list) listener.modifyOutput(output);
        }));
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(CreativeModeTab.Output output);
    }
}
