// Stand-in for Minecraft's Level: one world of chunks, blocks, block entities and entities.
package net.minecraft.world.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level implements LevelAccessor {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    /**
     * Always false in this stub, so every level acts as the server side.
     */
    public final boolean isClientSide = false;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public ChunkAccess getChunk(BlockPos pos) {
        return chunkAt(pos);
    }

    private LevelChunk chunkAt(BlockPos pos) {
        // Any lookup makes an empty chunk on demand; nothing is loaded or generated as in
        // Minecraft.
        return chunks.computeIfAbsent(new ChunkPos(pos).toLong(), k -> new LevelChunk());
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = chunkAt(pos).getBlocks().get(pos);
        return state != null ? state : air();
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return !chunkAt(pos).getBlocks().containsKey(pos);
    }

    private static BlockState air() {
        return ((BlockItem) Items.AIR).getBlock().defaultBlockState();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return chunkAt(pos).getBlockEntities().get(pos);
    }

    /**
     * Takes no update flags and returns nothing, unlike Minecraft's setBlock, which takes flags
     * and returns whether the block changed.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        LevelChunk chunk = chunkAt(pos);
        chunk.getBlockEntities().remove(pos);
        if (state == air()) {
            chunk.getBlocks().remove(pos);
            return;
        }
        chunk.getBlocks().put(pos, state);
        if (state.getBlock() instanceof EntityBlock eb) chunk.getBlockEntities().put(pos, eb.newBlockEntity(pos, state));
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (isEmptyBlock(pos)) return false;
        setBlock(pos, air());
        // Drops are only printed, not spawned as item entities as Minecraft does.
        if (drop) for (Item item : drops(state)) System.out.println("dropped " + new ItemStack(item, 1) + " at " + pos);
        return true;
    }

    /**
     * Reads the block's loot table JSON directly and takes every entry name in every pool,
     * ignoring conditions, functions and counts; without a table, a minecraft block drops the item
     * of the same id.
     */
    private static List<Item> drops(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        List<Item> items = new ArrayList<>();
        String table = "data/" + id.namespace() + "/loot_table/blocks/" + id.path() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(table)) {
            if (in == null) {
                if (id.namespace().equals("minecraft")) items.add(BuiltInRegistries.ITEM.get(id));
                return items;
            }
            for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("pools")) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    items.add(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getAsJsonObject().get("name").getAsString())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return items;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    public void addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    /**
     * Not part of Minecraft: round-trips every block entity and entity through its save data and
     * swaps in the freshly loaded copy, so the copy's entity id is new.
     */
    public void reloadFromSaveData() {
        for (LevelChunk chunk : chunks.values()) {
            for (Map.Entry<BlockPos, BlockEntity> e : chunk.getBlockEntities().entrySet()) {
                CompoundTag tag = e.getValue().saveWithId(REGISTRIES);
                BlockEntity fresh = BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")))
                        .create(e.getKey(), e.getValue().getBlockState());
                fresh.loadWithComponents(tag, REGISTRIES);
                e.setValue(fresh);
            }
        }
        for (Entity old : getEntities()) {
            entities.remove(old.getId());
            CompoundTag tag = old.save();
            Entity fresh = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id"))).create(this);
            fresh.load(tag);
            addFreshEntity(fresh);
        }
    }
}
