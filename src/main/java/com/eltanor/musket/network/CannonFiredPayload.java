package com.eltanor.musket.network;

import com.eltanor.musket.NapoleonicMusket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → nearby clients: a cannon fired, with its muzzle, its aim, the ammo and the gunner
 * (-1 when nobody fired it).
 */
public record CannonFiredPayload(int cannonId, double x, double y, double z,
        double dx, double dy, double dz, int ammoId, int gunnerId) implements CustomPacketPayload {

    /**
     * Both sides must register this id for the payload to be routed to its handler.
     */
    public static final CustomPacketPayload.Type<CannonFiredPayload> TYPE = new CustomPacketPayload.Type<>(
            NapoleonicMusket.id("cannon_fired"));
    /**
     * Field order in the codec is the wire order, and both sides must agree.
     */
    public static final StreamCodec<ByteBuf, CannonFiredPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CannonFiredPayload::cannonId,
            ByteBufCodecs.DOUBLE, CannonFiredPayload::x,
            ByteBufCodecs.DOUBLE, CannonFiredPayload::y,
            ByteBufCodecs.DOUBLE, CannonFiredPayload::z,
            ByteBufCodecs.DOUBLE, CannonFiredPayload::dx,
            ByteBufCodecs.DOUBLE, CannonFiredPayload::dy,
            ByteBufCodecs.DOUBLE, CannonFiredPayload::dz,
            ByteBufCodecs.VAR_INT, CannonFiredPayload::ammoId,
            ByteBufCodecs.VAR_INT, CannonFiredPayload::gunnerId,
            CannonFiredPayload::new);

    /**
     * Returning TYPE ties each instance to the codec registered for it.
     */
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
