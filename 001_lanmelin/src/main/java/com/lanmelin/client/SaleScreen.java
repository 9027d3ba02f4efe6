package com.lanmelin.client;

import com.lanmelin.npc.SaleContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** 出售界面：沿用原版箱子背景，上方 ROWS 行出售区，下方玩家背包。 */
public class SaleScreen extends AbstractContainerScreen<SaleContainer> {
    private static final ResourceLocation CONTAINER_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    /**
     * The sale grid takes ROWS rows of 18 pixels plus a 17-pixel header; the player inventory part
     * below it is 96 pixels, matching the slot positions in SaleContainer.
     */
    public SaleScreen(SaleContainer menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The grid's ROWS rows of 18 pixels come on top of a fixed 114; with the 6 rows that give
        // SaleTest's 54 sale slots, 114 + 6 × 18 = 222.
        this.imageHeight = 114 + SaleContainer.ROWS * 18;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int gridH = SaleContainer.ROWS * 18 + 17;
        g.blit(CONTAINER_BACKGROUND, leftPos, topPos, 0, 0, imageWidth, gridH);
        // Source y 126 is where the chest texture's player-inventory part starts, so it is drawn
        // directly under however many grid rows were drawn above.
        g.blit(CONTAINER_BACKGROUND, leftPos, topPos + gridH, 0, 126, imageWidth, 96);
    }
}
