/*
 * Mod entry point that registers the sale NPC entity type, its spawn egg and the sale menu type,
 * and wires game events into the rewards and pricing code. The constructor attaches the deferred
 * registers to the mod bus. Mod-bus listeners handle packet, attribute and creative-tab setup.
 * Game-bus listeners forward commands, logins, logouts, server ticks and server start to
 * RewardsCommands, RewardsManager and NpcPrices.
 */
package com.lanmelin;

import com.lanmelin.client.ClientHudStats;
import com.lanmelin.npc.NpcPrices;
import com.lanmelin.npc.SaleContainer;
import com.lanmelin.npc.SaleNpc;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(LanmeLin.MODID)
public class LanmeLin {

    public static final String MODID = "lanmelin";

    /**
     * These deferred registers hold the entries below until the constructor attaches them to the
     * mod bus; the Suppliers they return can only be read after registration has run.
     */
    public static final DeferredRegister<EntityType<?>>  ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    public static final DeferredRegister<Item>           ITEMS        = DeferredRegister.create(Registries.ITEM, MODID);
    public static final DeferredRegister<MenuType<?>>    MENU_TYPES   = DeferredRegister.create(Registries.MENU, MODID);

    /**
     * Entity box is 0.6 wide and 1.95 tall, and clients track it within 10 chunks.
     */
    public static final Supplier<EntityType<SaleNpc>> SALE_NPC = ENTITY_TYPES.register("sale_npc",
            () -> EntityType.Builder.of(SaleNpc::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f)
                    .clientTrackingRange(10)
                    .build("sale_npc"));

    /**
     * The two ints are the egg's base and spot colours; it takes the entity Supplier, so it can be
     * built before the entity type itself exists.
     */
    public static final Supplier<Item> SALE_NPC_EGG = ITEMS.register("sale_npc_spawn_egg",
            () -> new DeferredSpawnEggItem(SALE_NPC, 0x563B20, 0x7BC46B, new Item.Properties()));

    /**
     * On the client, SaleContainer is rebuilt through fromNetwork from the extra data sent with
     * the open-menu packet.
     */
    public static final Supplier<MenuType<SaleContainer>> SALE_MENU = MENU_TYPES.register("sale",
            () -> IMenuTypeExtension.create(SaleContainer::fromNetwork));

    public LanmeLin(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
        MENU_TYPES.register(modBus);

        // Setup events go on the mod bus; the listeners after these go on the game bus.
        modBus.addListener(LanmeLin::onPayloads);
        modBus.addListener(LanmeLin::onAttributes);
        modBus.addListener(LanmeLin::onCreativeTab);
        NeoForge.EVENT_BUS.addListener(LanmeLin::onCommands);
        NeoForge.EVENT_BUS.addListener(LanmeLin::onPlayerJoin);
        NeoForge.EVENT_BUS.addListener(LanmeLin::onPlayerLeave);
        NeoForge.EVENT_BUS.addListener(LanmeLin::onServerTick);
        NeoForge.EVENT_BUS.addListener(LanmeLin::onServerStarted);
    }

    @SubscribeEvent
    public static void onPayloads(RegisterPayloadHandlersEvent event) {
        // Channel version 1, marked optional so a peer that lacks this channel is not refused at
        // connection.
        final PayloadRegistrar r = event.registrar("1").optional();
        // The handler body is queued onto the main thread and only acts on clientbound traffic,
        // handing the figures to ClientHudStats.
        r.playToClient(StatsPayload.TYPE, StatsPayload.CODEC, (payload, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.flow() == PacketFlow.CLIENTBOUND) {
                ClientHudStats.apply(payload);
            }
        }));
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Gives the sale NPC type the default villager attribute set.
        event.put(SALE_NPC.get(), Villager.createAttributes().build());
    }

    @SubscribeEvent
    public static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The egg is added to the spawn eggs tab only.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            event.accept(SALE_NPC_EGG.get());
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        RewardsCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are tracked; logout uses the same check.
        if (event.getEntity() instanceof ServerPlayer sp) {
            RewardsManager.onPlayerJoin(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            RewardsManager.onPlayerLeave(sp);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Post fires after every server tick; RewardsManager counts its own check interval.
        RewardsManager.onServerTick(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Server start is where RewardsManager sets its data file path and loads it; until then
        // its saves do nothing.
        NpcPrices.init();
        RewardsManager.onServerStarted(event.getServer());
    }
}
