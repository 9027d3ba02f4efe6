/*
 * Tests the online-time rewards and the stored player record. Each test writes
 * lanmelin/players.json before the Game starts, runs lines, and reads the file or the output back.
 * A record holds totalSeconds for today, lifetimeSeconds, onionCoins, lastReset and one claimed
 * flag per reward node. The nodes seen here are at 10 minutes, 30 minutes and 1 hour.
 */
package com.ccserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RewardsTest {
    /**
     * This is today's date in the Asia/Shanghai zone. A record with this lastReset is kept as
     * current, while an older one is rolled over, as
     * aRecordFromAnEarlierDayRollsOverIntoLifetimeOnJoin shows.
     */
    static final String TODAY = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();

    /** Starts the game with Alice's record in players.json. */
    static Game withAlice(Path dir, int totalSeconds, long lifetimeSeconds, int coins, String lastReset, String flags) {
        // The record is built by string concatenation, so flags must already be JSON text such as
        // [false,false,false].
        Game.write(dir.resolve("lanmelin/players.json"), "{\"players\":{\"" + Game.uuid("Alice") + "\":{\"totalSeconds\":"
                + totalSeconds + ",\"lifetimeSeconds\":" + lifetimeSeconds + ",\"onionCoins\":" + coins + ",\"lastReset\":\""
                + lastReset + "\",\"claimedFlags\":" + flags + "}}}");
        return new Game(dir);
    }

    static JsonObject alice(Game game) {
        return JsonParser.parseString(game.read("lanmelin/players.json")).getAsJsonObject()
                .getAsJsonObject("players").getAsJsonObject(Game.uuid("Alice").toString());
    }

    @Test
    void aReachedNodePaysOnceAndOnlyOnce(@TempDir Path dir) {
        Game game = withAlice(dir, 700, 0, 0, TODAY, "[false,false,false]");
        // 700 seconds is already past the 10-minute node at 600, so within 200 ticks the unclaimed
        // node pays 20 iron ingots into slot 0.
        String out = game.run("join Alice", "tick 200", "Alice inv");
        assertTrue(out.contains("[Alice] §a✔ 在线时长达到 10分，获得奖励：§f§720 铁锭"), out);
        assertTrue(out.contains("[Alice inv] 0: minecraft:iron_ingot x20"), out);
        // A second 200 ticks must not pay again: the node is now flagged as claimed, so the stack
        // stays at 20 and never reaches 40.
        out = game.run("tick 200", "Alice inv");
        assertFalse(out.contains("获得奖励"), out);
        assertTrue(out.contains("minecraft:iron_ingot x20") && !out.contains("x40"), out);
    }

    @Test
    void aFullInventoryDropsTheReward(@TempDir Path dir) {
        Game game = withAlice(dir, 700, 0, 0, TODAY, "[false,false,false]");
        // 2304 stone is 36 stacks of 64, which fills every inventory slot, so the ingots drop at
        // Alice's position and a notice follows.
        String out = game.run("join Alice", "Alice give stone 2304", "tick 200");
        assertTrue(out.contains("dropped minecraft:iron_ingot x20 at 0 64 0\n[Alice] §e背包已满，奖励已掉落在地面"), out);
    }

    @Test
    void rewardsShowsClaimedReachedAndRemainingNodes(@TempDir Path dir) {
        // 2000 seconds is 33 minutes 20 seconds. Node one is flagged as claimed and node two at 30
        // minutes is reached but unflagged. The 1-hour node needs 3600 - 2000 = 1600 more seconds,
        // shown rounded down as 26 minutes.
        Game game = withAlice(dir, 2000, 0, 0, TODAY, "[true,false,false]");
        String out = game.run("join Alice", "Alice /rewards");
        assertTrue(out.contains("[Alice]   §f§720 铁锭 §7(10分) §a✔ 已领取"), out);
        assertTrue(out.contains("[Alice]   §f§b2 颗钻石 §7(30分) §e⏳ 已达标，正在发放..."), out);
        assertTrue(out.contains("[Alice]   §f§c15 个红石 §7(1小时) §7还需 26分"), out);
    }

    @Test
    void aRecordFromAnEarlierDayRollsOverIntoLifetimeOnJoin(@TempDir Path dir) {
        // An old lastReset makes the join roll the day over: that day's 1000 seconds are added to
        // lifetime (500 + 1000 = 1500), today's total restarts at 0, lastReset becomes TODAY and
        // all flags clear.
        Game game = withAlice(dir, 1000, 500, 0, "2000-01-01", "[true,true,true]");
        game.run("join Alice");
        JsonObject alice = alice(game);
        assertEquals(1500, alice.get("lifetimeSeconds").getAsLong());
        assertEquals(0, alice.get("totalSeconds").getAsInt());
        assertEquals(TODAY, alice.get("lastReset").getAsString());
        assertEquals("[false,false,false]", alice.get("claimedFlags").toString());
    }

    @Test
    void thePanelDrawsNothingBeforeTheFirstPayloadAndThePushedValuesAfter(@TempDir Path dir) {
        Game game = withAlice(dir, 0, 5400, 42, TODAY, "[false,false,false]");
        // Before any join the client has received nothing, so render prints no [gui] line at all.
        assertFalse(game.run("render").contains("[gui]"));
        String out = game.run("join Alice", "render");
        assertTrue(out.contains("[gui] §b§lCC服务器\n[gui] §7今日在线 §f0 时 0 分 "), out);
        // Today's 0 seconds shows as 0 hours 0 minutes, and 5400 seconds of total time shows as
        // 5400 / 3600 = 1.5 hours.
        assertTrue(out.contains("[gui] §7总时长 §f1.5 时\n[gui] §7葱币 §f42"), out);
    }

    @Test
    void anUnreadablePlayersFileIsKeptBeforeTheNextSave(@TempDir Path dir) {
        // The JSON is cut off after onionCoins and cannot be parsed; its exact text must survive
        // in players.json.bad once 200 ticks have run.
        String cut = "{\"players\":{\"" + Game.uuid("Alice") + "\":{\"onionCoins\":500";
        Game.write(dir.resolve("lanmelin/players.json"), cut);
        Game game = new Game(dir);
        game.run("join Alice", "tick 200");
        assertEquals(cut, game.read("lanmelin/players.json.bad"));
    }

    @Test
    void aFailedSaveIsReported(@TempDir Path dir) {
        // A file inside lanmelin/players.json makes that path a directory, so writing the players
        // file there fails and the failure must be logged.
        Game.write(dir.resolve("lanmelin/players.json/x"), "");
        Game game = new Game(dir);
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // System.err is captured here because Game.run only captures System.out.
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            game.run("join Alice");
        } finally {
            System.setErr(stderr);
        }
        assertTrue(err.toString(StandardCharsets.UTF_8).contains("[lanmelin] 玩家数据保存失败"), err.toString());
    }

    @Test
    void aLeaveIsSavedToPlayersJson(@TempDir Path dir) {
        Game game = withAlice(dir, 100, 0, 0, TODAY, "[false,false,false]");
        game.run("join Alice");
        // A join stores a nonzero session start and a leave resets it to 0. The leave must not
        // lower totalSeconds below the starting 100.
        assertTrue(alice(game).get("sessionStartMs").getAsLong() > 0);
        game.run("leave Alice");
        assertEquals(0, alice(game).get("sessionStartMs").getAsLong());
        assertTrue(alice(game).get("totalSeconds").getAsInt() >= 100);
    }
}
