// Stand-in for Minecraft's integrated server: one level, the online players, commands and ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Level level = new Level();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Level overworld() {
        return level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, "console", 4);
    }

    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    public ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, level, new GameProfile(uuid, name));
        // Every player starts at 0 64 0 here, whereas Minecraft puts a new player at the level's
        // spawn point.
        player.setPos(0, 64, 0);
        playerList.players.add(player);
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        if (player.containerMenu != null) player.closeContainer();
        playerList.players.remove(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (Minecraft.getInstance().player == player) Minecraft.getInstance().player = null;
    }

    public void tick() {
        for (ServerPlayer player : List.copyOf(playerList.players)) player.doTick();
        for (Entity entity : level.getEntities()) entity.tick();
        // Only the Post event is posted here, whereas NeoForge also posts ServerTickEvent.Pre
        // before each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void restart() {
        for (ServerPlayer player : List.copyOf(playerList.players)) leave(player);
        level.reloadFromSaveData();
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public static class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        public List<ServerPlayer> getPlayers() {
            return players;
        }

        public ServerPlayer getPlayerByName(String name) {
            for (ServerPlayer p : players) if (p.getGameProfile().getName().equals(name)) return p;
            return null;
        }
    }
}
