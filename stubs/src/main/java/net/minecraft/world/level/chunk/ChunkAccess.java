// Stand-in for Minecraft's ChunkAccess: any chunk, loaded or still being generated.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {
}
