/*
 * Registers the claim core's block, its item and its block entity type through deferred registers,
 * and adds game-bus listeners for protection, server ticks and commands. The three registers must
 * be attached to the mod bus in the constructor so their entries are created at registry time. The
 * suppliers below resolve only after that has happened.
 */
package com.pridetra;

import com.pridetra.block.PrideTraBlock;
import com.pridetra.block.PrideTraBlockEntity;
import com.pridetra.command.ClaimCommands;
import com.pridetra.event.ProtectionHandler;
import com.pridetra.event.ServerTicker;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(PrideTraMod.MODID)
public class PrideTraMod {
    public static final String MODID = "pridetra";

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    // 领地核心方块 + 物品 + 方块实体
    public static final Supplier<Block> CLAIM_CORE_BLOCK = BLOCKS.register("claim_core", PrideTraBlock::new);
    /**
     * Both the item and the entity type call CLAIM_CORE_BLOCK.get() inside their lambdas, so the
     * block must already be registered when these run.
     */
    public static final Supplier<Item> CLAIM_CORE_ITEM = ITEMS.register("claim_core",
            () -> new BlockItem(CLAIM_CORE_BLOCK.get(), new Item.Properties()));
    public static final Supplier<BlockEntityType<PrideTraBlockEntity>> CLAIM_CORE_BE =
            BLOCK_ENTITIES.register("claim_core", () ->
                    BlockEntityType.Builder.of(PrideTraBlockEntity::new, CLAIM_CORE_BLOCK.get()).build(null));

    public PrideTraMod(IEventBus modBus) {
        // Attaching each register to modBus is what makes its entries exist; a register left
        // unattached would leave its suppliers unresolved.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);

        // 游戏事件（走自己的 NeoForge 事件总线，不是 modBus）
        NeoForge.EVENT_BUS.addListener(ProtectionHandler::onBreak);
        NeoForge.EVENT_BUS.addListener(ProtectionHandler::onPlace);
        NeoForge.EVENT_BUS.addListener(ProtectionHandler::onInteract);
        NeoForge.EVENT_BUS.addListener(ServerTicker::onServerTick);
        NeoForge.EVENT_BUS.addListener(ClaimCommands::register);
    }
}
