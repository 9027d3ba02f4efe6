package com.pridetra.event;

import com.pridetra.block.PrideTraBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Per-tick claim work for online players: tells a player above the hotbar whose land they have
 * walked into.
 */
public final class ServerTicker {

    private static final int CHECK_INTERVAL = 20;
    private static int tickCounter = 0;

    /**
     * Owner of the claim each player stood in at the last check, null for open land; kept in
     * memory only.
     */
    private static final Map<UUID, UUID> LAST_OWNER = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The check runs every 20 server ticks, about once a second.
        tickCounter++;
        if (tickCounter < CHECK_INTERVAL) return;
        tickCounter = 0;

        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            PrideTraBlockEntity cc = PrideTraBlockEntity.coreInChunkOf(player.level(), player.blockPosition());
            UUID owner = cc != null && cc.isClaimed() ? cc.getOwner() : null;
            // put returns the previous owner, or null for a player not seen before, so a player
            // first checked inside a claim is told whose land it is.
            UUID last = LAST_OWNER.put(player.getUUID(), owner);
            // Moving on inside the same owner's land shows nothing; entering from open land or
            // from another owner's claim shows the owner.
            if (owner != null && !owner.equals(last)) {
                // cc cannot be null here because owner is only non-null when cc exists; the true
                // flag puts the message on the action bar instead of in chat.
                player.displayClientMessage(Component.literal("§b◈ 你进入了 §e" + cc.getOwnerName() + "§b 的领地"), true);
            }
        }
    }
}
