/*
 * Registers the client-side pieces on the mod event bus. It adds the stats HUD layer, the renderer
 * for the sale NPC entity and the screen for the sale menu type. The annotation restricts loading
 * to the client distribution, so no server code touches these client classes.
 */
package com.lanmelin.client;

import com.lanmelin.LanmeLin;

import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** 客户端注册 HUD 图层、NPC 渲染、菜单屏幕（仅客户端加载）。 */
@EventBusSubscriber(modid = "lanmelin", value = Dist.CLIENT)
public final class ClientModEvents {

    @SubscribeEvent
    public static void onGuiLayers(RegisterGuiLayersEvent event) {
        // The layer is inserted above the vanilla health layer. ClientHudStats.render fits the
        // layer callback's (GuiGraphics, DeltaTracker) signature.
        event.registerAbove(VanillaGuiLayers.PLAYER_HEALTH,
                ResourceLocation.fromNamespaceAndPath("lanmelin", "stats_panel"),
                ClientHudStats::render);
    }

    /**
     * Reusing the vanilla villager renderer works because SaleNpc extends Villager.
     */
    @SubscribeEvent
    public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // 出售商渲染为村民
        event.registerEntityRenderer(LanmeLin.SALE_NPC.get(), VillagerRenderer::new);
    }

    /** 注册出售容器的客户端界面。 */
    @SubscribeEvent
    public static void onMenuScreens(RegisterMenuScreensEvent event) {
        // Binds the registered sale menu type to its screen, so menus sent from the server open
        // this screen on the client.
        event.register(LanmeLin.SALE_MENU.get(), SaleScreen::new);
    }
}
