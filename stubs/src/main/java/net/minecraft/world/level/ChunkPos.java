// Stand-in for Minecraft's ChunkPos: the 16x16 column a block position falls in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(BlockPos pos) {
        this.x = pos.x() >> 4;
        this.z = pos.z() >> 4;
    }

    public long toLong() {
        // Minecraft packs x in the low 32 bits and z in the high.
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }
}
