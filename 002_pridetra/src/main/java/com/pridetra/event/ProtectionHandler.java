/*
 * Enforces chunk-based land claims on the server by vetoing block breaks, block placements and
 * right-clicks on blocks. Each handler ignores the client side, finds the claim core governing the
 * affected position through PrideTraBlockEntity (coreAt for a core itself, coreInChunkOf for
 * anything else in its chunk), and cancels the event when that core is claimed and the player
 * lacks the needed right, then sends an action-bar notice through deny. Core blocks follow their
 * own rules: only a manager may break a claimed core, a chunk holds at most one core, and
 * right-clicks on a core are never blocked here.
 */
package com.pridetra.event;

import com.pridetra.PrideTraMod;
import com.pridetra.block.PrideTraBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class ProtectionHandler {

    /**
     * Passing true to displayClientMessage shows the text in the action bar instead of chat.
     */
    private static void deny(Player player, String msg) {
        player.displayClientMessage(Component.literal("§c✖ " + msg), true);
    }

    /**
     * Converts a block position to chunk coordinates by flooring division by 16; for example block
     * x=35, z=-1 gives chunk 2, -1.
     */
    private static String chunkText(Level level, BlockPos pos) {
        ChunkPos cp = new ChunkPos(pos);
        return "区块 " + cp.x + ", " + cp.z + " (16×16)";
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        LevelAccessor levelAccessor = event.getLevel();
        // Returning on the client keeps the check to one run on the server, and the cast to Level
        // below relies on having a real level.
        if (levelAccessor == null || levelAccessor.isClientSide()) {
            return;
        }
        Level level = (Level) levelAccessor;
        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        Player player = event.getPlayer();
        if (player == null) {
            return;
        }

        // Breaking a core needs canManage rather than canBuild, and an unclaimed core can be
        // broken by anyone; the early return keeps the general chunk check from applying to the
        // core.
        if (state.is(PrideTraMod.CLAIM_CORE_BLOCK.get())) {
            PrideTraBlockEntity cc = PrideTraBlockEntity.coreAt(level, pos);
            if (cc != null && cc.isClaimed() && !cc.canManage(player)) {
                event.setCanceled(true);
                deny(player, "这是 §e" + cc.getOwnerName() + "§c 的领地核心，不能破坏！只有所有者可以挖掉核心取消领地");
            }
            return;
        }

        // A chunk with no core, or an unclaimed one, lets the break go ahead.
        PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(level, pos);
        if (cc != null && cc.isClaimed() && !cc.canBuild(player)) {
            event.setCanceled(true);
            deny(player, "这是 §e" + cc.getOwnerName() + "§c 的领地（" + chunkText(level, pos)
                    + "），你不能破坏这里的方块");
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        LevelAccessor levelAccessor = event.getLevel();
        if (levelAccessor == null || levelAccessor.isClientSide()) {
            return;
        }
        Level level = (Level) levelAccessor;
        BlockPos pos = event.getPos();
        BlockState placed = event.getPlacedBlock();
        Entity entity = event.getEntity();

        if (placed.is(PrideTraMod.CLAIM_CORE_BLOCK.get())) {
            // The new core is already in the world when this event fires, so only a core at
            // another position in the chunk, claimed or not, cancels it: at most one core per
            // chunk.
            if (level.getChunk(pos) instanceof LevelChunk chunk && chunk.getBlockEntities().values().stream()
                    .anyMatch(be -> be instanceof PrideTraBlockEntity && !be.getBlockPos().equals(pos))) {
                // The placement is cancelled for any placing entity, but only a player can receive
                // the message.
                event.setCanceled(true);
                if (entity instanceof Player p) {
                    deny(p, "该区块已经有一个领地核心了！一个区块最多一个（" + chunkText(level, pos) + "）");
                }
            }
            return;
        }

        // Blocks placed by entities that are not players skip the claim check entirely.
        if (entity instanceof Player player) {
            PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(level, pos);
            if (cc != null && cc.isClaimed() && !cc.canBuild(player)) {
                event.setCanceled(true);
                deny(player, "这是 §e" + cc.getOwnerName() + "§c 的领地（" + chunkText(level, pos)
                        + "），你不能在这里放置方块");
            }
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel() == null || event.getLevel().isClientSide()) {
            return;
        }
        Level level = event.getLevel();
        Player player = event.getEntity();
        if (player == null) {
            return;
        }
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // Returning here means no claim ever stops a player from right-clicking a core block.
        if (state.is(PrideTraMod.CLAIM_CORE_BLOCK.get())) {
            return;
        }

        // Using containers or switches requires the same canBuild permission as breaking or
        // placing blocks.
        PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(level, pos);
        if (cc != null && cc.isClaimed() && !cc.canBuild(player)) {
            event.setCanceled(true);
            deny(player, "这是 §e" + cc.getOwnerName() + "§c 的领地（" + chunkText(level, pos)
                    + "），你不能使用这里的容器/开关");
        }
    }
}
