/*
 * A chest-style menu with 54 sale slots above the player's inventory and hotbar. Shift-click moves
 * stacks between the two areas. On the client it is rebuilt from the entity id that SaleNpc
 * writes. When the menu closes on the server, sellAll pays coins for every priced stack, hands
 * back refused ones, and empties the sale slots.
 */
package com.lanmelin.npc;

import com.lanmelin.RewardsManager;
import com.lanmelin.LanmeLin;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SaleContainer extends AbstractContainerMenu {
    public static final int ROWS = 6;
    /**
     * Menu slot indices 0–53 are the sale area, 54–80 are the inventory rows, and 81–89 are the
     * hotbar, in the order the constructor adds them.
     */
    private static final int SALE_SIZE = ROWS * 9;   // 54

    private final Container saleInv;
    private final SaleNpc npc;
    /**
     * Guards sellAll so that a second removed call on the same menu cannot pay out twice.
     */
    private boolean settled = false;

    /** 客户端入口：从网络报文还原，解析对应的 SaleNpc；找不到时使用空的临时容器。 */
    public static SaleContainer fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads the int written by SaleNpc's openMenu buffer writer. The two must stay in the same
        // format.
        int entityId = buf.readInt();
        SaleNpc npc = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            Entity e = mc.level.getEntity(entityId);
            if (e instanceof SaleNpc n) npc = n;
        }
        // If the entity is not loaded on the client, an empty 54-slot container stands in and npc
        // stays null.
        return new SaleContainer(id, inv,
                npc != null ? npc.getSaleInv() : new SimpleContainer(SALE_SIZE),
                npc);
    }

    public SaleContainer(int id, Inventory playerInv, Container saleInv, SaleNpc npc) {
        super(LanmeLin.SALE_MENU.get(), id);
        this.saleInv = saleInv;
        this.npc = npc;
        saleInv.startOpen(playerInv.player);

        // 出售区 6 行 x 9 列
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 9; col++) {
                // Slots are 18 px apart. Example: the last sale row (row 5) sits at y = 18 + 90 =
                // 108.
                addSlot(new Slot(saleInv, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        // With 6 rows the offset is 36, so the inventory starts at y 139 and the hotbar sits at y
        // 197.
        int off = (ROWS - 4) * 18; // 背包位置随行数下移
        // 玩家背包 3 行
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 are the main rows; 0–8 are the hotbar, added
                // below.
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + off));
            }
        }
        // 快捷栏
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, 161 + off));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // A null npc, as in the client fallback, keeps the menu open. Otherwise the NPC must be
        // alive and within 8 blocks, since 64 is 8 squared.
        return npc == null || (npc.isAlive() && player.distanceToSqr(npc) <= 64);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            ItemStack copy = stack.copy();
            if (index < SALE_SIZE) {
                // Sale-area stacks go to the player slots, filled from the end with reverse true,
                // so the hotbar is tried first.
                if (!moveItemStackTo(stack, SALE_SIZE, slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Player stacks go into the sale area from its first slot onwards.
                if (!moveItemStackTo(stack, 0, SALE_SIZE, false)) return ItemStack.EMPTY;
            }
            // If the move consumed the whole stack, the source slot is cleared. Otherwise it is
            // marked changed, so the partial move syncs.
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
            else slot.setChanged();
            return copy;
        }
        return ItemStack.EMPTY;
    }

    /** 关闭界面时在服务端结算：收购可卖的，其余退还。 */
    @Override
    public void removed(Player player) {
        super.removed(player);
        // Settlement runs only on the server, so coins are granted once per close and not again by
        // the client-side menu.
        if (!player.level().isClientSide && player instanceof ServerPlayer sp) {
            sellAll(sp);
        }
    }

    private void sellAll(ServerPlayer sp) {
        if (settled) return;
        settled = true;
        int totalCount = 0;
        int totalCoins = 0;
        int rejected = 0;
        for (int i = 0; i < SALE_SIZE; i++) {
            ItemStack st = saleInv.getItem(i);
            if (st.isEmpty()) continue;
            int price = NpcPrices.priceOf(st.getItem());
            // A price of 0 or less refuses the stack. A copy goes back into the player's
            // inventory, and if add reports it could not place it, the copy is dropped at the
            // player.
            if (price <= 0) {
                // 拒收物品退回背包，背包放不下则掉落
                ItemStack back = st.copy();
                if (!sp.getInventory().add(back)) sp.drop(back, false);
                rejected += st.getCount();
            } else {
                // Example: 64 iron ingots at 12 each add 768 coins.
                totalCoins += price * st.getCount();
                totalCount += st.getCount();
            }
            // Every non-empty sale slot is emptied, whether it was sold or returned, so nothing
            // stays in the container.
            saleInv.setItem(i, ItemStack.EMPTY);
        }
        saleInv.setChanged();
        // A close with only refused items shows both the no-trade message and the returned-items
        // message.
        if (totalCount > 0) {
            RewardsManager.addCoins(sp, totalCoins);
            sp.displayClientMessage(Component.literal("§a✔ 已卖出 §f" + totalCount + " §a件物品，获得 §e" + totalCoins + " §a葱币"), false);
        } else {
            sp.displayClientMessage(Component.literal("§7你没有放入任何可收购的物品，未进行交易"), false);
        }
        if (rejected > 0) {
            sp.displayClientMessage(Component.literal("§c✘ 有 §f" + rejected + " §c件物品无人收购，已退还给你"), false);
        }
    }
}
