// Stand-in for Minecraft's CreativeModeTabs: the tabs' keys and what each one lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /**
     * ResourceLocations here, not ResourceKey<CreativeModeTab> as in Minecraft.
     */
    public static final ResourceLocation BUILDING_BLOCKS = ResourceLocation.withDefaultNamespace("building_blocks");
    public static final ResourceLocation SPAWN_EGGS = ResourceLocation.withDefaultNamespace("spawn_eggs");

    public static final Map<ResourceLocation, List<Item>> CONTENTS = new LinkedHashMap<>(Map.of(
            BUILDING_BLOCKS, new ArrayList<>(), SPAWN_EGGS, new ArrayList<>()));
}
