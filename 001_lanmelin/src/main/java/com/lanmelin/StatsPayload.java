/*
 * Defines the single server-to-client packet carrying a player's HUD figures: today's seconds,
 * lifetime seconds and coin balance. TYPE names the channel lanmelin:stats. CODEC writes the three
 * fields as variable-length integers.
 */
package com.lanmelin;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * 服务端 → 客户端：发送当前玩家状态。
 */
public record StatsPayload(int todaySeconds, long lifetimeSeconds, int coins) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StatsPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(LanmeLin.MODID, "stats"));

    /**
     * The order of these pairs fixes the wire layout and must match the record's constructor
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StatsPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,  StatsPayload::todaySeconds,
            ByteBufCodecs.VAR_LONG, StatsPayload::lifetimeSeconds,
            ByteBufCodecs.VAR_INT,  StatsPayload::coins,
            StatsPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
