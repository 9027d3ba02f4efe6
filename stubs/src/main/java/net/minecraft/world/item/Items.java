// Stand-in for Minecraft's Items: the vanilla items the mods name, each placeable as a plain block
// that drops itself, registered as minecraft:<field name in lower case>.
package net.minecraft.world.item;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Items {
    public static final Item
            AIR = plain(), ACACIA_LEAVES = plain(), ACACIA_LOG = plain(), ACACIA_PLANKS = plain(),
            AMETHYST_SHARD = plain(), ANDESITE = plain(), BAKED_POTATO = plain(), BAMBOO = plain(),
            BASALT = plain(), BEETROOT = plain(), BIRCH_LEAVES = plain(), BIRCH_LOG = plain(),
            BIRCH_PLANKS = plain(), BLACKSTONE = plain(), BLAZE_ROD = plain(), BONE = plain(),
            BOWL = plain(), BREAD = plain(), BRICK = plain(), CACTUS = plain(), CALCITE = plain(),
            CARROT = plain(), CHARCOAL = plain(), CHERRY_LEAVES = plain(), CHERRY_LOG = plain(),
            CHERRY_PLANKS = plain(), CLAY = plain(), COAL = plain(), COARSE_DIRT = plain(),
            COBBLED_DEEPSLATE = plain(), COBBLESTONE = plain(), COCOA_BEANS = plain(),
            COOKED_BEEF = plain(), COOKED_CHICKEN = plain(), COOKED_MUTTON = plain(),
            COOKED_PORKCHOP = plain(), COPPER_INGOT = plain(), CRIMSON_STEM = plain(),
            DARK_OAK_LEAVES = plain(), DARK_OAK_LOG = plain(), DARK_OAK_PLANKS = plain(),
            DEEPSLATE = plain(), DEEPSLATE_BRICKS = plain(), DEEPSLATE_TILES = plain(),
            DIAMOND = plain(), DIORITE = plain(), DIRT = plain(), DRIPSTONE_BLOCK = plain(),
            EGG = plain(), EMERALD = plain(), ENDER_PEARL = plain(), END_STONE = plain(),
            EXPERIENCE_BOTTLE = plain(), GHAST_TEAR = plain(), GLASS = plain(),
            GLOW_LICHEN = plain(), GOLDEN_CARROT = plain(), GOLD_INGOT = plain(), GRANITE = plain(),
            GRASS_BLOCK = plain(), GRAVEL = plain(), GUNPOWDER = plain(), HONEYCOMB = plain(),
            ICE = plain(), IRON_INGOT = plain(), JUNGLE_LEAVES = plain(), JUNGLE_LOG = plain(),
            JUNGLE_PLANKS = plain(), LADDER = plain(), LAPIS_LAZULI = plain(),
            MANGROVE_LEAVES = plain(), MANGROVE_LOG = plain(), MANGROVE_PLANKS = plain(),
            MELON_SLICE = plain(), MOSSY_COBBLESTONE = plain(), MOSS_BLOCK = plain(), MUD = plain(),
            MUDDY_MANGROVE_ROOTS = plain(), MYCELIUM = plain(), NETHERITE_INGOT = plain(),
            NETHERITE_SCRAP = plain(), NETHERRACK = plain(), NETHER_BRICK = plain(),
            NETHER_WART = plain(), OAK_LEAVES = plain(), OAK_LOG = plain(), OAK_PLANKS = plain(),
            OBSIDIAN = plain(), PACKED_ICE = plain(), PAPER = plain(), PHANTOM_MEMBRANE = plain(),
            PODZOL = plain(), POTATO = plain(), PUMPKIN = plain(), QUARTZ = plain(),
            RAW_COPPER = plain(), RAW_GOLD = plain(), RAW_IRON = plain(), REDSTONE = plain(),
            RED_SAND = plain(), RED_SANDSTONE = plain(), ROOTED_DIRT = plain(),
            ROTTEN_FLESH = plain(), SAND = plain(), SANDSTONE = plain(), SHULKER_SHELL = plain(),
            SMOOTH_BASALT = plain(), SNOWBALL = plain(), SOUL_SAND = plain(), SOUL_SOIL = plain(),
            SPIDER_EYE = plain(), SPRUCE_LEAVES = plain(), SPRUCE_LOG = plain(),
            SPRUCE_PLANKS = plain(), STICK = plain(), STONE = plain(), STONE_BRICKS = plain(),
            STRING = plain(), SUGAR_CANE = plain(), TORCH = plain(), TUFF = plain(), VINE = plain(),
            WARPED_STEM = plain(), WHEAT = plain();

    /**
     * Every entry, even items like DIAMOND that Minecraft does not make block items, becomes a
     * BlockItem with its own plain Block.
     */
    private static Item plain() {
        return new BlockItem(new Block(BlockBehaviour.Properties.of()), new Item.Properties());
    }

    static {
        try {
            for (Field field : Items.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                BlockItem item = (BlockItem) field.get(null);
                ResourceLocation id = ResourceLocation.withDefaultNamespace(field.getName().toLowerCase(Locale.ROOT));
                BuiltInRegistries.BLOCK.register(id, item.getBlock());
                BuiltInRegistries.ITEM.register(id, item);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
