// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection to the client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Shared by all players and never wrapped; Minecraft keeps a per-player counter cycling 1 to 100.
 */
public class ServerPlayer extends Player {
    private static int containerCounter;

    public final Connection connection = new Connection();
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, Level level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getGameProfile().getName(), 0);
    }

    private boolean isLocal() {
        return Minecraft.getInstance().player == this;
    }

    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        // No packet is sent: the screen is built here, straight from the encoded data, and only
        // when this is the local client player.
        if (isLocal()) {
            MenuScreens.create(containerMenu.getType(), Minecraft.getInstance(), containerMenu.containerId, provider.getDisplayName(), buf);
        }
    }

    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        menu.removed(this);
        if (isLocal()) Minecraft.getInstance().setScreen(null);
    }

    public void doTick() {
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    public class Connection {
        private final IPayloadContext clientContext = new IPayloadContext() {
            @Override
            public PacketFlow flow() {
                return PacketFlow.CLIENTBOUND;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread instead of queueing it for the game
                // thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        };

        @SuppressWarnings("unchecked")
        public <T extends CustomPacketPayload> void send(T payload) {
            PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
            if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            registration.codec().encode(buf, payload);
            if (isLocal()) registration.handler().handle(registration.codec().decode(buf), clientContext);
        }
    }
}
