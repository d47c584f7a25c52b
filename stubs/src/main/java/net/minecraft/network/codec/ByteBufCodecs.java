// Stand-in for the game's basic buffer codecs over a Netty ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL =
            StreamCodec.of(ByteBuf::readBoolean, ByteBuf::writeBoolean);
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::readDouble, ByteBuf::writeDouble);
    /** A variable-length int: 7 bits per byte, high bit set while more bytes follow (1 to 5 bytes). */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::readVarInt,
            ByteBufCodecs::writeVarInt);

    private ByteBufCodecs() {
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    private static void writeVarInt(ByteBuf buf, int v) {
        while ((v & ~0x7F) != 0) {
            buf.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
    }
}
