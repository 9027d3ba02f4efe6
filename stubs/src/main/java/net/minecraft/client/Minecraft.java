// Stand-in for Minecraft's client: its player, level, HUD layers and open screen.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public Level level;
    public final Options options = new Options();
    public final Font font = new Font();
    public AbstractContainerScreen<?> screen;
    public final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers =
            new ArrayList<>(List.of(Map.entry(VanillaGuiLayers.PLAYER_HEALTH, (g, d) -> { })));

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real client, this never calls removed() on the old screen and sizes the new one
     * to fixed GuiGraphics dimensions.
     */
    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        if (screen != null) screen.init(GuiGraphics.WIDTH, GuiGraphics.HEIGHT);
    }

    public void render() {
        GuiGraphics graphics = new GuiGraphics();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : layers) layer.getValue().render(graphics, new DeltaTracker() { });
        if (screen != null) screen.render(graphics, 0, 0, 0);
    }

    public static class Options {
        public boolean hideGui;
    }
}
