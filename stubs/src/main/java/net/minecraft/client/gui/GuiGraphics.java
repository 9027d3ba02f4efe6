// Stand-in for Minecraft's GuiGraphics: prints each text and texture it would draw; fills print nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /**
     * These sizes are fixed here, unlike Minecraft, where guiWidth and guiHeight follow the scaled
     * window.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    public int guiWidth() {
        return WIDTH;
    }

    public int guiHeight() {
        return HEIGHT;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        System.out.println("[gui] " + text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        System.out.println("[gui] blit " + texture);
    }
}
