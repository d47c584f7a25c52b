// Stand-in for the client tick events, fired at the end of the client's tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(list -> client -> {
        for (EndTick l : list) {
            l.onEndTick(client);
        }
    });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
