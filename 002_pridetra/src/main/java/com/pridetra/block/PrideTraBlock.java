/*
 * Defines the glowing claim core block, which carries a PrideTraBlockEntity. When a player places
 * it on the server, the entity records that player as owner and the block update is sent to
 * clients. Right-clicking it with an empty hand shows the core's info line, built only on the
 * server.
 */
package com.pridetra.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class PrideTraBlock extends Block implements EntityBlock {

    public PrideTraBlock() {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.DIAMOND)
                .strength(3.0F)
                .sound(SoundType.GLASS)
                .lightLevel(s -> 15)); // 发光
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed core gets a fresh entity with no owner, no name and no members until
        // setPlacedBy fills it in.
        return new PrideTraBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide) return;

        // Only a player placer claims the core; a core placed with no player stays unclaimed, so
        // every lookup that requires isClaimed ignores it.
        if (placer instanceof Player player) {
            if (level.getBlockEntity(pos) instanceof PrideTraBlockEntity be) {
                be.setOwner(player.getUUID(), player.getGameProfile().getName());
                // setChanged marks the entity for saving, and sendBlockUpdated pushes the block
                // with its new owner to clients using the UPDATE_ALL flags.
                be.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                player.displayClientMessage(Component.literal(
                        "§a✔ 领地核心已放置！已自动认领所在区块 §f16×16§a，" +
                        "区块内只有你和信任的成员可以建造"), true);
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client returns SUCCESS without doing anything so the hand swings; only the server
        // builds and sends the message.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        PrideTraBlockEntity.showCoreInfo(player, pos);
        return InteractionResult.SUCCESS;
    }
}
