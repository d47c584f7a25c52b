/*
 * Server-to-client notice that an entity fired, naming it by network id and saying whether it used
 * the main hand. ModNetworking registers it as clientbound.
 */
package com.eltanor.musket.network;

import com.eltanor.musket.NapoleonicMusket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → clients: an entity fired, with the hand it fired from. */
public record MusketFiredPayload(int entityId, boolean mainHand) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MusketFiredPayload> TYPE = new CustomPacketPayload.Type<>(
            NapoleonicMusket.id("musket_fired"));
    /**
     * The order of fields in the composite fixes the wire order: entity id as a VarInt, then the
     * hand flag.
     */
    public static final StreamCodec<ByteBuf, MusketFiredPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MusketFiredPayload::entityId,
            ByteBufCodecs.BOOL, MusketFiredPayload::mainHand,
            MusketFiredPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
