/*
 * Turns a villager into a stationary, invulnerable sale NPC that is never despawned.
 * Right-clicking it on the server opens a SaleContainer and sends the entity id so the client can
 * find it. Its own 54-slot container is saved and loaded under the SaleItems tag, and a no-AI
 * state is enforced on construction, every tick and after loading.
 */
package com.lanmelin.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

/** 出售商 NPC：基于村民，无 AI、无敌、不会因远离而消失。 */
public class SaleNpc extends Villager {
    /** 出售区库存：6x9 = 54 格，可直接作为容器展示/交互 */
    private final SimpleContainer saleInv = new SimpleContainer(SaleContainer.ROWS * 9);

    /**
     * The visible custom name, no-AI, invulnerability and persistence are set on every
     * construction, including entities loaded from a save.
     */
    public SaleNpc(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        this.setCustomName(Component.literal("§a出售方块物品"));
        this.setCustomNameVisible(true);
        this.setNoAi(true);
        this.setInvulnerable(true);
        this.setPersistenceRequired(); // 不因远离而被删除
    }

    /**
     * Used by SaleContainer.fromNetwork to back the client-side menu.
     */
    public SimpleContainer getSaleInv() { return saleInv; }

    @Override
    public void tick() {
        // Sets NoAi again if anything has cleared it, so the NPC stays in place.
        super.tick();
        // 不移动、不走路：每 tick 维持 NoAI
        if (!this.isNoAi()) this.setNoAi(true);
    }

    // 任何情况都不会因为远离而消失
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Returning false keeps the NPC from being removed however far away players are.
        return false;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The menu is opened only on the server; the client gets just the interaction result.
        if (!level().isClientSide && player instanceof ServerPlayer sp) {
            sp.openMenu(new MenuProvider() {
                @Override public Component getDisplayName() { return Component.literal("出售方块物品"); }
                @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                    // Each opening gets a fresh empty 54-slot container. sellAll clears it when
                    // the menu closes.
                    return new SaleContainer(id, inv, new SimpleContainer(SaleContainer.ROWS * 9), SaleNpc.this);
                }
            }, buf -> buf.writeInt(getId()));
        }
        // On the client the hand swings; on the server the interaction is consumed.
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Items are serialized with the entity's registry access so that item components
        // round-trip.
        tag.put("SaleItems", saleInv.createTag(this.registryAccess()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("SaleItems")) {
            // 10 is the NBT compound tag type, which is what each saved item entry is.
            saleInv.fromTag(tag.getList("SaleItems", 10), this.registryAccess());
        }
        // 读档后重新锁定 AI
        this.setNoAi(true);
    }
}
