// Stand-in for the client connection events; the host fires DISCONNECT when the player leaves.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>(list -> (handler, client) -> {
        for (Disconnect l : list) {
            l.onPlayDisconnect(handler, client);
        }
    });

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}
