// Stand-in for Minecraft's GameProfileArgument: player names, or @a, resolved against the online players when read.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {

    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    @Override
    public Result parse(String word) {
        return source -> {
            List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
            // Only @a and the exact names of online players resolve here, whereas Minecraft also
            // accepts other selectors such as @p and @s.
            if (word.equals("@a")) return online.stream().map(ServerPlayer::getGameProfile).toList();
            for (ServerPlayer p : online) if (p.getGameProfile().getName().equals(word)) return List.of(p.getGameProfile());
            throw new CommandSyntaxException("Unknown player: " + word);
        };
    }

    public interface Result {
        Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }
}
