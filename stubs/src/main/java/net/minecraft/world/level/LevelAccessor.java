// Stand-in for Minecraft's LevelAccessor: what block events hand over of their level.
package net.minecraft.world.level;

public interface LevelAccessor {

    boolean isClientSide();
}
