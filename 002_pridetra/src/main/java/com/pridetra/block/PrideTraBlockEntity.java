/*
 * Holds a claim core's owner UUID, cached owner name and set of trusted member UUIDs, all
 * persisted in NBT. Static helpers find a core either at an exact position or anywhere in a chunk.
 * The permission checks build on each other: canBuild accepts the owner or any member, while
 * canManage accepts only the owner. A null owner means the core is unclaimed.
 */
package com.pridetra.block;

import com.pridetra.PrideTraMod;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class PrideTraBlockEntity extends BlockEntity {

    /**
     * Null until setOwner runs or an "owner" tag is loaded; every ownership check treats null as
     * unclaimed.
     */
    private UUID owner;
    private String ownerName = "";
    private final Set<UUID> members = new HashSet<>();

    public PrideTraBlockEntity(BlockPos pos, BlockState state) {
        super(PrideTraMod.CLAIM_CORE_BE.get(), pos, state);
    }

    // ===================== 基础信息 =====================

    public void setOwner(UUID uuid, String name) {
        this.owner = uuid;
        this.ownerName = name == null ? "" : name;
    }

    public boolean isClaimed() { return owner != null; }

    public UUID getOwner() { return owner; }

    /**
     * Both a null name and an empty name display as the fallback text.
     */
    public String getOwnerName() { return ownerName == null || ownerName.isEmpty() ? "未知" : ownerName; }

    public boolean isOwner(Player player) { return owner != null && owner.equals(player.getUUID()); }

    public boolean canManage(Player player) { return isOwner(player); }

    public boolean canBuild(Player player) {
        return canManage(player) || members.contains(player.getUUID());
    }

    // ===================== 成员信任 =====================

    public Set<UUID> getMembers() { return members; }

    public boolean addMember(UUID uuid) {
        // Returns false for the owner's own UUID and, through HashSet.add, for a UUID that is
        // already present.
        if (owner != null && owner.equals(uuid)) return false; // 主人本身不用加
        return members.add(uuid);
    }

    public boolean removeMember(UUID uuid) {
        return members.remove(uuid);
    }

    // ===================== 静态辅助：查找区块内的领地核心 =====================

    /** 找到指定区块内的第一个领地核心 */
    public static PrideTraBlockEntity coreInChunkOf(Level level, BlockPos pos) {
        if (level == null) return null;
        // Only a LevelChunk exposes its block entity map; any other chunk type yields null.
        if (!(level.getChunk(pos) instanceof LevelChunk chunk)) return null;
        // When a chunk holds more than one core, the iteration order of the chunk's block entity
        // map decides which one is returned.
        for (BlockEntity be : chunk.getBlockEntities().values()) {
            if (be instanceof PrideTraBlockEntity cc) return cc;
        }
        return null;
    }

    /** 获取指定位置的核心（如果这个位置就是核心方块） */
    public static PrideTraBlockEntity coreAt(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        return be instanceof PrideTraBlockEntity cc ? cc : null;
    }

    /** 显示核心详细信息给玩家（右键核心或执行指令时调用） */
    public static void showCoreInfo(Player player, BlockPos pos) {
        Level level = player.level();
        PrideTraBlockEntity cc = coreAt(level, pos);
        // Returns silently for positions without a core and for unclaimed cores, so right-clicking
        // an unowned core shows nothing.
        if (cc == null || !cc.isClaimed()) return;
        // Chunk coordinates are the block coordinates shifted right by 4: for example, block x=37
        // gives chunk 2 and block x=-1 gives chunk -1.
        ChunkPos cp = new ChunkPos(pos);
        String msg = "§b◈ 领地核心 §7| 区块 §f" + cp.x + ", " + cp.z +
                     " §7(§f16×16§7) §7| 所有者 §e" + cc.getOwnerName() +
                     " §7| 成员 §a" + cc.getMembers().size() + " 人" +
                     " §7| §f/pridetra trust <玩家>§7 添加成员";
        player.displayClientMessage(Component.literal(msg), true);
    }

    // ===================== NBT 存储 =====================

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // owner_name is written only when an owner exists, so an unclaimed core saves just an
        // empty members list.
        if (owner != null) {
            tag.putUUID("owner", owner);
            tag.putString("owner_name", ownerName);
        }
        ListTag list = new ListTag();
        for (UUID u : members) list.add(NbtUtils.createUUID(u));
        tag.put("members", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("owner")) {
            owner = tag.getUUID("owner");
            ownerName = tag.getString("owner_name");
        } else {
            owner = null;
        }
        // Clearing the set first keeps a reload from merging old members with the saved ones.
        members.clear();
        // Type 11 matches the int-array tags that NbtUtils.createUUID writes; a list of any other
        // element type reads as empty.
        ListTag list = tag.getList("members", 11); // INT_ARRAY
        for (int i = 0; i < list.size(); i++) {
            members.add(NbtUtils.loadUUID(list.get(i)));
        }
    }
}
