// Stand-in for the payload type registry: a payload type and its codec, per direction.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.Network;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(true);
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry(false);

    private final boolean clientbound;

    private PayloadTypeRegistry(boolean clientbound) {
        this.clientbound = clientbound;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    /**
     * This register returns nothing. Fabric's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        Network.registerType(clientbound, type, codec);
    }
}
