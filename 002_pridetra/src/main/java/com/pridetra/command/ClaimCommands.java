/*
 * Registers the /pridetra command tree with info, trust, untrust and remove subcommands, each of
 * which must be run by a player. Every subcommand finds the claim core with coreInChunkOf at the
 * player's own block position, so the player must stand in the core's chunk. Trust and untrust
 * share coreForManage, which also requires ownership, while remove repeats that check inline.
 * Handlers return 1 on success and 0 after sending an action-bar refusal.
 */
package com.pridetra.command;

import com.pridetra.block.PrideTraBlockEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * 领地指令集合
 */
public final class ClaimCommands {
    private ClaimCommands() {}

    /**
     * Called for RegisterCommandsEvent; the whole tree hangs from a single "pridetra" literal.
     */
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("pridetra")
                // /pridetra info — 查看当前区块领地信息
                .then(Commands.literal("info")
                        .executes(ClaimCommands::info))
                // /pridetra trust <玩家>
                .then(Commands.literal("trust")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(ClaimCommands::trust)))
                // /pridetra untrust <玩家>
                .then(Commands.literal("untrust")
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(ClaimCommands::untrust)))
                // /pridetra remove — 移除当前区块的领地（需在核心所在区块执行）
                .then(Commands.literal("remove")
                        .executes(ClaimCommands::remove))
        );
    }

    /** /pridetra info */
    private static int info(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when a non-player source such as
        // the console runs the command, and Brigadier reports that as a command error.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Level level = player.level();
        PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(level, player.blockPosition());

        if (cc == null || !cc.isClaimed()) {
            ChunkPos cp = new ChunkPos(player.blockPosition());
            player.displayClientMessage(Component.literal(
                    "§7当前区块 §f" + cp.x + ", " + cp.z + "§7 没有领地核心。放置「领地核心」方块即可认领此区块"), true);
            return 0;
        }
        // showCoreInfo looks the core up again at its own position, so the core returned by the
        // chunk search is the one shown.
        PrideTraBlockEntity.showCoreInfo(player, cc.getBlockPos());
        return 1;
    }

    /** /pridetra trust <玩家> */
    private static int trust(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // The argument can resolve to several profiles, for example from a selector, and each one
        // is handled separately with its own message.
        Collection<GameProfile> profiles = GameProfileArgument.getGameProfiles(ctx, "player");

        PrideTraBlockEntity cc = coreForManage(player);
        if (cc == null) return 0;

        for (GameProfile profile : profiles) {
            if (cc.addMember(profile.getId())) {
                player.displayClientMessage(Component.literal(
                        "§a✔ 已信任 §e" + profile.getName() + "§a，ta 现在可以在你的领地里建造"), true);
            } else {
                player.displayClientMessage(Component.literal(
                        "§7" + profile.getName() + " §7已经是成员或无法添加"), true);
            }
        }
        // setChanged runs even when no profile was added; it marks the core for saving but sends
        // nothing to clients.
        cc.setChanged();
        return 1;
    }

    /** /pridetra untrust <玩家> */
    private static int untrust(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Collection<GameProfile> profiles = GameProfileArgument.getGameProfiles(ctx, "player");

        PrideTraBlockEntity cc = coreForManage(player);
        if (cc == null) return 0;

        for (GameProfile profile : profiles) {
            // removeMember returns false for anyone not in the set, including the owner, whom
            // addMember never adds.
            if (cc.removeMember(profile.getId())) {
                player.displayClientMessage(Component.literal(
                        "§c✖ 已取消信任 §e" + profile.getName() + "§c，ta 不能再建造你的领地"), true);
            } else {
                player.displayClientMessage(Component.literal(
                        "§7" + profile.getName() + " §7不是成员"), true);
            }
        }
        cc.setChanged();
        return 1;
    }

    /** /pridetra remove — 移除当前区块领地 */
    private static int remove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Level level = player.level();
        PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(level, player.blockPosition());

        if (cc == null || !cc.isClaimed()) {
            player.displayClientMessage(Component.literal("§7当前区块没有领地核心"), true);
            return 0;
        }
        // Applies the same ownership rule as coreForManage, checked inline so the remove-specific
        // message can be shown.
        if (!cc.canManage(player)) {
            player.displayClientMessage(Component.literal("§c✖ 你不是该领地的所有者，不能移除领地核心"), true);
            return 0;
        }

        // 打掉核心方块，归属自动通过方块实体销毁被移除
        BlockPos corePos = cc.getBlockPos();
        // The core position is read before this call because the core's entity is discarded
        // together with the block; passing true drops the block's loot at that position.
        level.destroyBlock(corePos, true);
        player.displayClientMessage(Component.literal(
                "§a✔ 已移除领地核心，区块 §f" + new ChunkPos(corePos).x + ", " +
                new ChunkPos(corePos).z + "§a 的领地已取消"), true);
        return 1;
    }

    /** 找到玩家脚下区块的核心，且玩家有管理权限 */
    private static PrideTraBlockEntity coreForManage(Player player) {
        Level level = player.level();
        PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(level, player.blockPosition());
        // A player standing outside any core chunk and one standing in a chunk with an unclaimed
        // core both get the same message.
        if (cc == null || !cc.isClaimed()) {
            player.displayClientMessage(Component.literal("§7你不在任何领地区块内"), true);
            return null;
        }
        if (!cc.canManage(player)) {
            player.displayClientMessage(Component.literal(
                    "§c✖ 只有领地所有者 §e" + cc.getOwnerName() + "§c 可以管理成员（请站到你的领地核心所在区块内）"), true);
            return null;
        }
        return cc;
    }
}
