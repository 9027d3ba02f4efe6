/*
 * Keeps the most recent stats payload in static fields and draws a panel at the right edge of the
 * screen, centred vertically, with server name, today's online time, lifetime hours and coins.
 * apply must run at least once before render draws anything. Between payloads, the today counter
 * keeps rising by adding the seconds elapsed since the last apply.
 */
package com.lanmelin.client;

import com.lanmelin.StatsPayload;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** 客户端屏幕右侧数据面板。 */
public final class ClientHudStats {

    /**
     * These fields are volatile so that values written by apply are visible to the thread that
     * calls render.
     */
    private static volatile int  todaySeconds = 0;
    private static volatile long lifetimeSeconds = 0;
    private static volatile int  coins = 0;
    /**
     * Wall-clock time of the last apply. It is the baseline for the local elapsed-seconds
     * extrapolation.
     */
    private static volatile long lastUpdateMs = 0;
    /**
     * Stays false until the first payload arrives, which keeps the panel hidden instead of showing
     * zeros.
     */
    private static volatile boolean received = false;

    public static void apply(StatsPayload p) {
        todaySeconds   = p.todaySeconds();
        lifetimeSeconds = p.lifetimeSeconds();
        coins          = p.coins();
        // The timestamp is reset with each payload, so the extrapolated seconds restart from the
        // server's fresh todaySeconds.
        lastUpdateMs   = System.currentTimeMillis();
        received       = true;
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !received) return;
        Font font = mc.font;

        // 今日在线实时递增：服务端值 + 本地自上次推送经过的秒数
        int today = todaySeconds + (int)((System.currentTimeMillis() - lastUpdateMs) / 1000);
        // currentTimeMillis can step backwards, which would give a negative elapsed value. This
        // clamp stops the counter from dropping below the server value. Example: with lastUpdateMs
        // 10000 and now 12500, today = todaySeconds + 2, because integer division truncates.
        if (today < todaySeconds) today = todaySeconds;

        Component title = Component.literal("§b§lCC服务器");
        Component r1 = Component.literal("§7今日在线 §f" + fmt(today));
        Component r2 = Component.literal("§7总时长 §f" + String.format(Locale.ROOT, "%.1f", lifetimeSeconds / 3600.0) + " 时");
        Component r3 = Component.literal("§7葱币 §f" + coins);

        int lineH = font.lineHeight;
        int pad = 4;
        // Box width is the widest of the four lines plus 4 px padding on each side.
        int boxW = Math.max(font.width(title), Math.max(font.width(r1), Math.max(font.width(r2), font.width(r3)))) + pad * 2;
        int rows = 3;
        // Height is the title line plus 2, then three rows of lineH + 1, plus 2 at the bottom.
        // With a lineH of 9 that gives 9 + 2 + 30 + 2 = 43.
        int totalH = lineH + 2 + rows * (lineH + 1) + 2;

        // The right edge sits one pixel in from the screen edge, and the box grows leftwards by
        // boxW.
        int x1 = g.guiWidth() - 1;
        int x0 = x1 - boxW;
        int y0 = g.guiHeight() / 2 - totalH / 2;

        // The fills are layered: a translucent body, a more opaque header band over the title row,
        // and a fully opaque 2 px strip on the left.
        g.fill(x0, y0, x1, y0 + totalH, 0x50000000);
        g.fill(x0, y0, x1, y0 + lineH + 2, 0x70000000);
        g.fill(x0, y0, x0 + 2, y0 + totalH, 0xFF55FFFF);
        g.drawCenteredString(font, title, (x0 + x1) / 2, y0 + 2, 0xFFFFFF);

        int y = y0 + lineH + 2 + 2;
        for (Component row : new Component[]{r1, r2, r3}) {
            // pad + 2 moves the text past the 2 px left strip as well as the padding.
            g.drawString(font, row, x0 + pad + 2, y, 0xFFFFFF, false);
            y += lineH + 1;
        }
    }

    /**
     * Negative input is shown as zero. Example: 3725 seconds gives 1 时 2 分 5 秒.
     */
    private static String fmt(int sec) {
        if (sec < 0) sec = 0;
        int h = sec / 3600;
        int m = (sec % 3600) / 60;
        int s = sec % 60;
        return h + " 时 " + m + " 分 " + s + " 秒";
    }
}
