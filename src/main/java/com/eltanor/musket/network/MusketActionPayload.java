/*
 * Client-to-server request carrying a single action code, with the constants below naming codes 0
 * through 10. ModNetworking registers it as serverbound and passes the code to
 * MusketServer.handleAction.
 */
package com.eltanor.musket.network;

import com.eltanor.musket.NapoleonicMusket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client → server action requests.
 */
public record MusketActionPayload(int action) implements CustomPacketPayload {

    /**
     * Codes travel as plain ints and the codec does not range-check them, so any int decodes.
     */
    public static final int STAB = 0;
    public static final int CHARGE_START = 1;
    public static final int CHARGE_STOP = 2;
    public static final int FIRE = 3;
    public static final int RELOAD = 4;
    public static final int INSPECT = 5;
    public static final int SHOULDER_TOGGLE = 6;
    public static final int AIM_START = 7;
    public static final int AIM_STOP = 8;
    public static final int CANNON_FIRE = 9;
    public static final int CANNON_RELOAD = 10;

    /**
     * The namespaced id must be registered the same way on client and server.
     */
    public static final CustomPacketPayload.Type<MusketActionPayload> TYPE = new CustomPacketPayload.Type<>(
            NapoleonicMusket.id("musket_action"));
    /**
     * Writes the code as a VarInt, so each of these small values takes one byte.
     */
    public static final StreamCodec<ByteBuf, MusketActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MusketActionPayload::action, MusketActionPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
