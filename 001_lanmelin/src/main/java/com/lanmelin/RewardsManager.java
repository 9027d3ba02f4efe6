/*
 * Tracks each player's daily online time from wall-clock timestamps and pays the fixed item
 * rewards in NODES as the day's total passes each threshold. It keeps totals, claimed flags and
 * coin balances in a JSON file under the game directory. Joining opens a session timestamp in
 * SESSION_START, and leaving folds that session's length into PlayerData.totalSeconds. The
 * periodic tick adds the open session on the fly, so a live total is always totalSeconds plus the
 * current session. A day key from today() that differs from lastReset triggers rollover.
 * onServerStarted must run first: until it sets the path, save does nothing and no stored data is
 * loaded.
 */
package com.lanmelin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

public class RewardsManager {

    /**
     * One reward: the online seconds needed today, the item template given, and a chat label with
     * § formatting codes.
     */
    public static class RewardNode {
        public final int thresholdSec;
        public final ItemStack stack;
        public final String displayName;

        public RewardNode(int thresholdSec, ItemStack stack, String displayName) {
            this.thresholdSec = thresholdSec;
            this.stack = stack;
            this.displayName = displayName;
        }
    }

    /**
     * Checked in array order. Each node's index is also its slot in every player's claimedFlags
     * and in the saved flag array, so reordering or inserting nodes shifts which saved flags apply
     * to which reward.
     */
    public static final RewardNode[] NODES = {
        new RewardNode(600,  new ItemStack(Items.IRON_INGOT, 20), "§720 铁锭"),
        new RewardNode(1800, new ItemStack(Items.DIAMOND, 2),     "§b2 颗钻石"),
        new RewardNode(3600, new ItemStack(Items.REDSTONE, 15),   "§c15 个红石")
    };

    /**
     * totalSeconds counts only finished session time for the day in lastReset. lifetimeSeconds
     * holds earlier days' totals, added at rollover. claimedFlags is sized to NODES.
     */
    public static class PlayerData {
        public int totalSeconds = 0;
        public long lifetimeSeconds = 0;
        public String lastReset = "";
        public boolean[] claimedFlags;
        /** 本次会话开始时的时间戳 */
        public long sessionStartMs = 0;
        /** 洋葱币余额，跨会话持久化 */
        public int onionCoins = 0;
    }

    /**
     * Stats for every player loaded or seen since start. Entries stay after logout so they are
     * still saved.
     */
    private static final Map<UUID, PlayerData> DATA = new ConcurrentHashMap<>();
    /**
     * Wall-clock start, in milliseconds, of each online player's open session; the entry is
     * removed on logout.
     */
    private static final Map<UUID, Long> SESSION_START = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static File dataFile;
    /**
     * Counts server ticks. Reaching CHECK_INTERVAL (200, about ten seconds at 20 ticks per second)
     * runs one check pass and resets the count.
     */
    private static int tickCounter = 0;
    private static final int CHECK_INTERVAL = 200;

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    /**
     * ISO year-month-day string taken in the Asia/Shanghai zone, so the day changes at that zone's
     * midnight whatever the server's own zone.
     */
    private static String today() {
        return LocalDate.now(ZONE).toString();
    }

    // ── 玩家事件 ────────────────────────────────────────────────────────────────

    public static void onPlayerJoin(ServerPlayer p) {
        // A new player gets zeroed data with an empty lastReset, so the check below always rolls
        // it over once, which only stamps today's key. A returning player whose lastReset is an
        // earlier day has that day's total moved into lifetime before counting resumes.
        UUID uuid = p.getUUID();
        long nowMs = System.currentTimeMillis();
        // 注册内存会话
        SESSION_START.put(uuid, nowMs);

        PlayerData d = DATA.computeIfAbsent(uuid, k -> {
            PlayerData nd = new PlayerData();
            nd.claimedFlags = new boolean[NODES.length];
            return nd;
        });

        // 记录会话开始时间
        d.sessionStartMs = nowMs;

        String t = today();
        if (!t.equals(d.lastReset)) rollover(d, t);

        p.displayClientMessage(
            Component.literal("§a✔ 今日在线时长奖励已就绪！使用 §e/rewards §a查看进度"),
            false
        );
        save();
        // 立即推送一次数据给客户端
        pushStats(p);
    }

    /**
     * Moves the finished day's total into lifetime unless lastReset is null or empty. It then
     * clears the total and all claimed flags and stamps the new day key. The fresh flag array also
     * matches NODES.length.
     */
    private static void rollover(PlayerData d, String t) {
        if (d.lastReset != null && !d.lastReset.isEmpty()) {
            d.lifetimeSeconds += d.totalSeconds;
        }
        d.totalSeconds = 0;
        d.claimedFlags = new boolean[NODES.length];
        d.lastReset = t;
    }

    public static void onPlayerLeave(ServerPlayer p) {
        UUID uuid = p.getUUID();
        // Returns without saving if no session was open or the player has no data.
        Long sessionMs = SESSION_START.remove(uuid);
        if (sessionMs == null) return;
        PlayerData d = DATA.get(uuid);
        if (d == null) return;

        // 用真实时间计算本次会话时长
        long elapsed = (System.currentTimeMillis() - sessionMs) / 1000;
        // Truncated to whole seconds, so a 125 400 ms session adds 125.
        d.totalSeconds += (int) elapsed;
        d.sessionStartMs = 0; // 清空会话时间，下次上线重新开始
        save();
    }

    // ── 服务器 Tick ──────────────────────────────────────────────────────────────

    public static void onServerTick(MinecraftServer server) {
        tickCounter++;
        if (tickCounter < CHECK_INTERVAL) return;
        tickCounter = 0;

        String t = today();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            UUID uuid = p.getUUID();
            PlayerData d = DATA.get(uuid);
            if (d == null) continue;

            Long sessionMs = SESSION_START.get(uuid);
            // A player who is online but has no session entry gets one starting now, so their time
            // counts from this pass.
            if (sessionMs == null) {
                SESSION_START.put(uuid, System.currentTimeMillis());
                sessionMs = System.currentTimeMillis();
            }

            // Example: totalSeconds 1000 plus 300 s elapsed before midnight gives 1300, and
            // rollover then adds that to lifetime. The new day starts at 0 with sessionMs set to
            // now, so elapsed below is near 0.
            if (!t.equals(d.lastReset)) {
                // 跨天前的会话时长计入前一天，并从现在重新开始计时
                long nowMs = System.currentTimeMillis();
                d.totalSeconds += (int) ((nowMs - sessionMs) / 1000);
                sessionMs = nowMs;
                SESSION_START.put(uuid, nowMs);
                rollover(d, t);
                p.displayClientMessage(
                    Component.literal("§e◉ 新的一天！在线时长奖励已重置"),
                    false
                );
            }

            // 用真实时间差计算
            long elapsed = (System.currentTimeMillis() - sessionMs) / 1000;
            // cur is today's live total. With totalSeconds 500 and 150 s elapsed it is 650, which
            // reaches the 600-second node only.
            int cur = d.totalSeconds + (int) elapsed;

            // Each unclaimed node whose threshold cur has reached is marked claimed before its
            // item is given, so it pays at most once per day. The length bound stops the loop at a
            // shorter array.
            for (int i = 0; i < NODES.length && i < d.claimedFlags.length; i++) {
                if (!d.claimedFlags[i] && cur >= NODES[i].thresholdSec) {
                    d.claimedFlags[i] = true;
                    RewardNode node = NODES[i];
                    // A copy is given because adding to the inventory can shrink the stack passed
                    // in, and NODES holds the shared template.
                    awardItem(p, node.stack.copy());
                    p.displayClientMessage(
                        Component.literal(
                            "§a✔ 在线时长达到 " + formatTime(node.thresholdSec) +
                            "，获得奖励：§f" + node.displayName
                        ),
                        false
                    );
                }
            }

            // 推送最新统计到客户端 HUD
            pushStats(p);
        }

        // This runs after the pass, with tickCounter already reset to 0, so the file is written
        // once per check pass.
        if (tickCounter == 0) save();
    }

    /**
     * Sends today's live total, that total plus lifetimeSeconds, and the coin balance. Negatives
     * are clamped to 0, and any exception is swallowed so a failed send cannot stop the tick loop.
     * Example: lifetime 7200, total 600 and 60 s in session give 660 and 7860.
     */
    private static void pushStats(ServerPlayer p) {
        try {
            PlayerData d = DATA.get(p.getUUID());
            if (d == null) return;
            int cur = d.totalSeconds + (int) (sessionElapsedMs(p.getUUID()) / 1000);
            long lifetime = d.lifetimeSeconds + cur;
            p.connection.send(new StatsPayload(Math.max(0, cur), Math.max(0, lifetime), d.onionCoins));
        } catch (Exception ignored) {}
    }

    /** 返回玩家从当前会话开始到现在已过的真实毫秒数 */
    public static long sessionElapsedMs(UUID uuid) {
        Long sessionMs = SESSION_START.get(uuid);
        // Returns 0 when no session is open, so only saved time counts.
        return sessionMs != null ? System.currentTimeMillis() - sessionMs : 0;
    }

    /** 给玩家增加洋葱币并保存 */
    public static void addCoins(ServerPlayer p, int amount) {
        // Amounts of 0 or less, and players with no data, are ignored without saving.
        if (amount <= 0) return;
        PlayerData d = DATA.get(p.getUUID());
        if (d == null) return;
        d.onionCoins += amount;
        save();
        // 下次 server tick 会自动 push，无需额外发包
    }

    // ── 工具方法 ────────────────────────────────────────────────────────────────

    private static void awardItem(ServerPlayer p, ItemStack stack) {
        // addItem returns false when the stack did not fit; whatever remains of it is dropped at
        // the player.
        boolean given = p.addItem(stack);
        if (!given) {
            p.drop(stack, false);
            p.displayClientMessage(
                Component.literal("§e背包已满，奖励已掉落在地面"),
                false
            );
        }
    }

    // ── /rewards 指令输出 ────────────────────────────────────────────────────────

    public static void sendStatus(ServerPlayer p) {
        // Computes the live total the same way as the tick. It lists each node as claimed, reached
        // but unpaid (the next check pass pays it), or pending with the time left. Example:
        // threshold 1800 with cur 700 leaves 1100 seconds, shown as 18分20秒.
        UUID uuid = p.getUUID();
        PlayerData d = DATA.get(uuid);
        if (d == null) {
            p.displayClientMessage(Component.literal("§c数据未加载，请重新登录"), false);
            return;
        }

        Long sessionMs = SESSION_START.get(uuid);
        long elapsed = sessionMs != null ? (System.currentTimeMillis() - sessionMs) / 1000 : 0;
        int cur = d.totalSeconds + (int) elapsed;

        p.displayClientMessage(Component.literal(""), false);
        p.displayClientMessage(Component.literal("§6═══ 在线时长奖励 §e(每日重置) §6═══"), false);
        p.displayClientMessage(Component.literal("§7当前在线时长：§b" + formatTime(cur)), false);
        p.displayClientMessage(Component.literal(""), false);

        for (int i = 0; i < NODES.length; i++) {
            RewardNode node = NODES[i];
            boolean claimed = i < d.claimedFlags.length && d.claimedFlags[i];
            boolean reached = cur >= node.thresholdSec;

            String status;
            if (claimed) {
                status = "§a✔ 已领取";
            } else if (reached) {
                status = "§e⏳ 已达标，正在发放...";
            } else {
                int remain = node.thresholdSec - cur;
                status = "§7还需 " + formatTime(remain);
            }
            p.displayClientMessage(
                Component.literal("  §f" + node.displayName + " §7(" + formatTime(node.thresholdSec) + ") " + status),
                false
            );
        }
        p.displayClientMessage(Component.literal("§7══════════════════════════════"), false);
    }

    // ── 持久化 ───────────────────────────────────────────────────────────────────

    public static void onServerStarted(MinecraftServer server) {
        // Resolves lanmelin/players.json under the game directory and reloads it, replacing
        // whatever is in memory.
        dataFile = FMLPaths.GAMEDIR.get().resolve("lanmelin").resolve("players.json").toFile();
        load();
    }

    /**
     * Each player entry is read on its own, so one bad entry is skipped and the rest still load. A
     * bad file leaves the map empty. Either way the file is first copied to players.json.bad, so the
     * next save cannot erase what it held.
     */
    private static void load() {
        // Clearing first means a missing file, or a file without a players object, starts with no
        // data.
        DATA.clear();
        if (dataFile == null || !dataFile.exists()) return;
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            JsonObject players = root.getAsJsonObject("players");
            if (players == null) return;

            for (Map.Entry<String, JsonElement> e : players.entrySet()) {
                try {
                    UUID uuid = UUID.fromString(e.getKey());
                    JsonObject o = e.getValue().getAsJsonObject();
                    PlayerData d = new PlayerData();
                    // Absent keys take the default. A key of the wrong type throws, which skips
                    // only this entry.
                    d.totalSeconds    = getInt(o, "totalSeconds", 0);
                    d.lifetimeSeconds = getLong(o, "lifetimeSeconds", 0);
                    d.sessionStartMs  = getLong(o, "sessionStartMs", 0);
                    d.onionCoins      = getInt(o, "onionCoins", 0);
                    d.lastReset       = getStr(o, "lastReset", "");
                    d.claimedFlags    = new boolean[NODES.length];
                    // Missing flags stay false and entries beyond NODES.length are ignored, so a
                    // file written for a shorter or longer NODES list still loads.
                    JsonArray arr = o.has("claimedFlags") ? o.get("claimedFlags").getAsJsonArray() : null;
                    if (arr != null) {
                        for (int i = 0; i < Math.min(arr.size(), NODES.length); i++)
                            d.claimedFlags[i] = arr.get(i).getAsBoolean();
                    }
                    DATA.put(uuid, d);
                } catch (Exception ex) { keepBadFile(ex); }
            }
        } catch (Exception e) { keepBadFile(e); }
    }

    /**
     * Overwrites any earlier players.json.bad. If the copy fails, that failure is ignored once the
     * error has been printed.
     */
    private static void keepBadFile(Exception e) {
        System.err.println("[lanmelin] 玩家数据读取失败，原文件已另存为 players.json.bad：" + e);
        try {
            Files.copy(dataFile.toPath(), dataFile.toPath().resolveSibling("players.json.bad"), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ignored) {}
    }

    /**
     * Synchronized so two saves cannot write the file at once. The whole map is rewritten every
     * time, into a temporary file that then replaces the old one, so a crash leaves no half file.
     */
    private static synchronized void save() {
        // Nothing is written until onServerStarted has set the path.
        if (dataFile == null) return;
        try {
            dataFile.getParentFile().mkdirs();
            JsonObject root = new JsonObject();
            JsonObject players = new JsonObject();
            for (Map.Entry<UUID, PlayerData> e : DATA.entrySet()) {
                PlayerData d = e.getValue();
                JsonObject o = new JsonObject();
                o.addProperty("totalSeconds",    d.totalSeconds);
                o.addProperty("lifetimeSeconds", d.lifetimeSeconds);
                o.addProperty("sessionStartMs",  d.sessionStartMs);
                o.addProperty("onionCoins",      d.onionCoins);
                o.addProperty("lastReset",       d.lastReset);
                JsonArray flags = new JsonArray();
                // Always writes NODES.length flags, padding with false when a player's array is
                // shorter.
                for (int i = 0; i < NODES.length; i++)
                    flags.add(i < d.claimedFlags.length && d.claimedFlags[i]);
                o.add("claimedFlags", flags);
                players.add(e.getKey().toString(), o);
            }
            root.add("players", players);
            Path tmp = dataFile.toPath().resolveSibling("players.json.tmp");
            Files.write(tmp, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            // A failed save only prints the error; the data stays in memory for the next save.
            System.err.println("[lanmelin] 玩家数据保存失败：" + e);
        }
    }

    /**
     * These read helpers return the default only when the key is absent.
     */
    private static int getInt(JsonObject o, String k, int def) {
        return o.has(k) ? o.get(k).getAsInt() : def;
    }
    private static long getLong(JsonObject o, String k, long def) {
        return o.has(k) ? o.get(k).getAsLong() : def;
    }
    private static String getStr(JsonObject o, String k, String def) {
        return o.has(k) ? o.get(k).getAsString() : def;
    }

    /**
     * Values below 60 print as seconds, negatives included. Minute values drop a zero seconds
     * part, and from one hour on seconds are dropped entirely. Example: 90 gives 1分30秒, 120 gives
     * 2分, and 3725 gives 1小时2分.
     */
    public static String formatTime(int sec) {
        if (sec < 60) return sec + "秒";
        int m = sec / 60, s = sec % 60;
        if (m < 60) return m + "分" + (s > 0 ? s + "秒" : "");
        int h = m / 60; m = m % 60;
        return h + "小时" + (m > 0 ? m + "分" : "");
    }
}
