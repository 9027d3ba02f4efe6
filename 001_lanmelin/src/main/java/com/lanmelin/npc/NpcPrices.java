/*
 * Holds the price per item used when the NPC buys items. A hard-coded default table is filled in a
 * static block. init merges the config JSON with every item in the registry and rewrites the file
 * as a complete table. priceOf reads the merged table after init, or the defaults before it. Items
 * registered after init ran get no merged entry and price at DEFAULT_PRICE.
 */
package com.lanmelin.npc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

/**
 * 出售商回收价目表：服务端权威 + JSON 可配置。
 *
 * <p>加载时生成/重写 {@code config/lanmelin/sale_prices.json}，由内置默认表填充——
 * 游戏里的物品都填好了初始价格；之后可直接编辑该 JSON。
 * 既不在配置文件也不在内置默认表里的物品，回收价为 {@link #DEFAULT_PRICE}。</p>
 */
public final class NpcPrices {
    /**
     * Price for items that are in neither the config file nor DEFAULTS.
     */
    private static final int DEFAULT_PRICE = 1;

    /** 内置默认价目表（生成配置文件时使用，读写失败或未加载时作为回退）。 */
    private static final Map<Item, Integer> DEFAULTS = new HashMap<>();
    /** 实际生效的回收价（已与物品注册表对齐）。 */
    private static final Map<Item, Integer> PRICES = new HashMap<>();
    /**
     * Until init sets this, priceOf answers from DEFAULTS alone.
     */
    private static boolean loaded = false;

    /**
     * A repeated item is overwritten in the HashMap, so the last put for an item wins.
     */
    private static void put(int price, Item... items) {
        for (Item it : items) DEFAULTS.put(it, price);
    }

    static {
        // 基础地形
        put(1,  Items.DIRT, Items.COARSE_DIRT, Items.ROOTED_DIRT, Items.GRASS_BLOCK, Items.PODZOL, Items.MYCELIUM, Items.MUD, Items.MUDDY_MANGROVE_ROOTS);
        put(1,  Items.SAND, Items.RED_SAND, Items.GRAVEL);
        put(2,  Items.STONE, Items.COBBLESTONE, Items.MOSSY_COBBLESTONE, Items.DEEPSLATE, Items.COBBLED_DEEPSLATE, Items.ANDESITE, Items.DIORITE, Items.GRANITE,
                Items.TUFF, Items.CALCITE, Items.DRIPSTONE_BLOCK, Items.BLACKSTONE, Items.BASALT, Items.SMOOTH_BASALT, Items.NETHERRACK, Items.END_STONE,
                Items.SANDSTONE, Items.RED_SANDSTONE, Items.SOUL_SAND, Items.SOUL_SOIL, Items.CLAY, Items.OBSIDIAN, Items.STONE_BRICKS, Items.DEEPSLATE_BRICKS, Items.DEEPSLATE_TILES);
        put(3,  Items.OAK_LOG, Items.SPRUCE_LOG, Items.BIRCH_LOG, Items.JUNGLE_LOG, Items.ACACIA_LOG, Items.DARK_OAK_LOG, Items.MANGROVE_LOG, Items.CHERRY_LOG,
                Items.CRIMSON_STEM, Items.WARPED_STEM);
        put(2,  Items.OAK_PLANKS, Items.SPRUCE_PLANKS, Items.BIRCH_PLANKS, Items.JUNGLE_PLANKS, Items.ACACIA_PLANKS, Items.DARK_OAK_PLANKS, Items.MANGROVE_PLANKS, Items.CHERRY_PLANKS);
        put(1,  Items.OAK_LEAVES, Items.SPRUCE_LEAVES, Items.BIRCH_LEAVES, Items.JUNGLE_LEAVES, Items.ACACIA_LEAVES, Items.DARK_OAK_LEAVES, Items.MANGROVE_LEAVES, Items.CHERRY_LEAVES);
        // 矿石/燃料
        put(4,  Items.COAL, Items.CHARCOAL);
        put(12, Items.IRON_INGOT, Items.RAW_IRON);
        put(6,  Items.COPPER_INGOT, Items.RAW_COPPER);
        put(18, Items.GOLD_INGOT, Items.RAW_GOLD);
        put(8,  Items.REDSTONE);
        put(10, Items.LAPIS_LAZULI);
        put(6,  Items.QUARTZ);
        put(100, Items.DIAMOND);
        put(120, Items.EMERALD);
        put(1000, Items.NETHERITE_INGOT);
        put(200, Items.NETHERITE_SCRAP);
        put(40,  Items.AMETHYST_SHARD);
        // 作物/食物
        put(3,  Items.WHEAT, Items.SUGAR_CANE, Items.COCOA_BEANS, Items.NETHER_WART);
        put(2,  Items.CARROT, Items.POTATO, Items.BEETROOT, Items.MELON_SLICE, Items.PUMPKIN);
        put(5,  Items.BREAD, Items.BAKED_POTATO, Items.COOKED_CHICKEN, Items.COOKED_MUTTON);
        put(8,  Items.COOKED_BEEF, Items.COOKED_PORKCHOP, Items.GOLDEN_CARROT);
        // 怪物/生物
        put(1,  Items.ROTTEN_FLESH, Items.BONE, Items.STRING, Items.SPIDER_EYE, Items.GUNPOWDER);
        put(6,  Items.EGG, Items.HONEYCOMB);
        put(10, Items.BLAZE_ROD, Items.ENDER_PEARL, Items.GHAST_TEAR, Items.PHANTOM_MEMBRANE);
        put(15, Items.SHULKER_SHELL);
        // 杂项
        put(1,  Items.SNOWBALL, Items.ICE, Items.PACKED_ICE, Items.CACTUS, Items.BAMBOO, Items.VINE, Items.MOSS_BLOCK, Items.GLOW_LICHEN);
        put(3,  Items.GLASS, Items.BRICK, Items.NETHER_BRICK, Items.PAPER);
        put(5,  Items.TORCH, Items.LADDER, Items.BOWL, Items.STICK);
        put(20, Items.EXPERIENCE_BOTTLE);
    }

    /** 加载/生成配置文件并填充价目表。 */
    public static synchronized void init() {
        // The file lives in the loader's config directory, under a lanmelin subfolder.
        Path dir = FMLPaths.CONFIGDIR.get().resolve("lanmelin");
        Path file = dir.resolve("sale_prices.json");
        try {
            Files.createDirectories(dir);
            Map<String, Integer> fromFile = new HashMap<>();
            // When the file is missing, fromFile stays empty and every item takes its default.
            if (Files.exists(file)) {
                JsonObject obj = JsonParser
                        .parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    // Each entry is parsed on its own, so one non-numeric value does not abort the
                    // load. Example: "minecraft:stone": "abc" throws, is skipped, and stone falls
                    // back to its default of 2.
                    try { fromFile.put(e.getKey(), e.getValue().getAsInt()); } catch (Exception ignored) {}
                }
            }
            // 以"游戏里实际存在的物品"为准生成完整表：配置优先，缺省回退默认价，默认再缺省 DEFAULT_PRICE。
            // 这样首次生成就把所有物品都填好初始价格，文件里每个物品一行、可直接改。
            Map<String, Integer> toFile = new LinkedHashMap<>();
            List<ResourceLocation> ids = new ArrayList<>();
            // The table is rebuilt from the registry rather than from the file, so file keys that
            // name no registered item are dropped when the file is rewritten.
            for (Item it : BuiltInRegistries.ITEM) ids.add(BuiltInRegistries.ITEM.getKey(it));
            // Sorting by the full id string gives a stable file order from run to run.
            ids.sort(Comparator.comparing(ResourceLocation::toString));
            for (ResourceLocation id : ids) {
                Item item = BuiltInRegistries.ITEM.get(id);
                String key = id.toString();
                Integer p = fromFile.get(key);
                // Precedence is file value, then DEFAULTS, then DEFAULT_PRICE. Example: a file
                // with minecraft:diamond at 50 gives 50; without that entry the price is 100; an
                // item absent from both gives 1.
                if (p == null) p = DEFAULTS.getOrDefault(item, DEFAULT_PRICE);
                toFile.put(key, p);
                // PRICES is not cleared first, so calling init again overwrites entries item by
                // item.
                PRICES.put(item, p);
            }
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            // The merged table is written back pretty-printed, one item per line, so new items
            // appear in the file with their starting price.
            Files.writeString(file, gson.toJson(toFile), StandardCharsets.UTF_8);
            loaded = true;
            System.out.println("[lanmelin] 价目表已加载：" + toFile.size() + " 个物品 -> " + file);
        } catch (Exception e) {
            System.err.println("[lanmelin] 价目表配置读写失败，使用内置默认价：" + e);
            // On a read, parse or write failure, the DEFAULTS entries are copied into PRICES.
            // Entries already stored before the exception stay, and loaded is still set, so
            // priceOf uses PRICES from then on.
            for (Map.Entry<Item, Integer> d : DEFAULTS.entrySet()) PRICES.put(d.getKey(), d.getValue());
            loaded = true;
        }
    }

    /** 回收价；0 或负数 = 拒收（无人收购）。 */
    public static int priceOf(Item item) {
        // A value of 0 or less means refusal. Example: setting an item to 0 in the JSON stores 0,
        // which SaleContainer treats as rejected and returns to the player.
        if (!loaded) return DEFAULTS.getOrDefault(item, DEFAULT_PRICE);
        // 能查到（含 0）就用；未收录的物品回退 DEFAULT_PRICE
        return PRICES.getOrDefault(item, DEFAULT_PRICE);
    }

}
