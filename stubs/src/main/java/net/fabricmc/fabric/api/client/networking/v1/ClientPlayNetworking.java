// Stand-in for client play networking: receivers for server payloads and sends to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.Network;

public final class ClientPlayNetworking {
    /** @return false if the type already had a receiver */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                PlayPayloadHandler<T> handler) {
        return Network.registerReceiver(true, type, payload -> {
            Minecraft client = Minecraft.getInstance();
            handler.receive((T) payload, new Context(client, client.player));
        });
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Network.serverCanReceive(type);
    }

    public static void send(CustomPacketPayload payload) {
        Network.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * This context holds only the client and its player. Fabric's context also has a response
     * sender.
     */
    public record Context(Minecraft client, LocalPlayer player) {
    }
}
