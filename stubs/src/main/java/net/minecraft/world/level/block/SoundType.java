// Stand-in for Minecraft's SoundType: the sounds of a block; the stand-in plays none.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType GLASS = new SoundType();
}
