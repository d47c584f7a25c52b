// Stand-in for server play networking: receivers for client payloads and sends to one player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Network;

public final class ServerPlayNetworking {
    /** @return false if the type already had a receiver */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                                PlayPayloadHandler<T> handler) {
        return Network.registerReceiver(false, type,
                payload -> handler.receive((T) payload, new Context(Network.connectedPlayer())));
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return Network.clientCanReceive(player, type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Network.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The player whose client sent the payload. */
    public record Context(ServerPlayer player) {
    }
}
