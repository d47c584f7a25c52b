package com.eltanor.musket.network;

import com.eltanor.musket.NapoleonicMusket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Server → tracking clients: an entity's combat-state bitfield changed.
 * Also sent on {@code START_TRACKING}, so players who start tracking an entity
 * get its current state.
 */
public record MusketStatePayload(int entityId, int flags) implements CustomPacketPayload {

    /**
     * Also sent on start tracking, so this one type covers both initial sync and later changes.
     */
    public static final CustomPacketPayload.Type<MusketStatePayload> TYPE = new CustomPacketPayload.Type<>(
            NapoleonicMusket.id("musket_state"));
    /**
     * Flags are the full bitfield after the change, not a delta, so a client can overwrite its
     * stored value.
     */
    public static final StreamCodec<ByteBuf, MusketStatePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MusketStatePayload::entityId,
            ByteBufCodecs.VAR_INT, MusketStatePayload::flags,
            MusketStatePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
