// Stand-in for Minecraft's MapColor: the colour a block shows on maps; the stand-in draws no maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor DIAMOND = new MapColor();
}
