// Stand-in for the game's ChunkPos: a 16x16 column index, packable into a long.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public static long pack(BlockPos pos) {
        return ((pos.getX() >> 4) & 0xFFFFFFFFL) | (((pos.getZ() >> 4) & 0xFFFFFFFFL) << 32);
    }

    public static ChunkPos unpack(long packed) {
        return new ChunkPos((int) packed, (int) (packed >>> 32));
    }
}
