/*
 * Registers a /rewards command open to every permission level. Run by a player, it prints that
 * player's reward progress through RewardsManager.sendStatus.
 */
package com.lanmelin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class RewardsCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rewards")
            .requires(ctx -> ctx.hasPermission(0))
            .executes(RewardsCommands::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> ctx) {
        // A source with no player entity, such as the console, gets this failure and result 0.
        if (!(ctx.getSource().getEntity() instanceof ServerPlayer p)) {
            ctx.getSource().sendFailure(Component.literal("该指令只能在游戏内使用"));
            return 0;
        }
        RewardsManager.sendStatus(p);
        return 1;
    }
}
