// Stand-in for the server connection events; the host fires DISCONNECT when the player leaves.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>(list -> (handler, server) -> {
        for (Disconnect l : list) {
            l.onPlayDisconnect(handler, server);
        }
    });

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
