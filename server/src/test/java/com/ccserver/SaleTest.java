/*
 * Tests the sale NPC and its menu. spawnNpc spawns an NPC from its egg and gives Alice an item.
 * The tests open the menu with interact, move the stack in with a shift-click on HOTBAR_0, then
 * settle the sale by closing the menu or walking away. Payment is price times count in coins,
 * prices come from config/lanmelin/sale_prices.json, and stacks priced 0 are handed back.
 */
package com.ccserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmelin.client.SaleScreen;
import com.lanmelin.npc.SaleNpc;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaleTest {
    /** Menu slot of the first hotbar slot: after the 54 sale slots and the 27 inventory slots. */
    static final int HOTBAR_0 = 81;

    /** Alice spawns a sale NPC from its egg and gets the given item; returns the NPC's id. */
    static String spawnNpc(Game game, String item) {
        // The egg is used on block 0 63 3, so the NPC spawns standing on it at 0 64 3; the pattern
        // captures the entity id that the console prints.
        String out = game.run("join Alice", "Alice give lanmelin:sale_npc_spawn_egg", "Alice useitem lanmelin:sale_npc_spawn_egg 0 63 3",
                "Alice give " + item);
        Matcher m = Pattern.compile("spawned lanmelin:sale_npc #(\\d+) at 0 64 3").matcher(out);
        // If the spawn line is missing, the test fails with the whole output in its message.
        assertTrue(m.find(), out);
        return m.group(1);
    }

    static ServerPlayer alice(Game game) {
        return game.console.getServer().getPlayerList().getPlayerByName("Alice");
    }

    @Test
    void sellingPaysPriceTimesCountAndEmptiesTheGrid(@TempDir Path dir) {
        Game game = new Game(dir);
        String npc = spawnNpc(game, "diamond 3");
        game.run("Alice interact " + npc, "Alice shift " + HOTBAR_0);
        // The menu is kept from while it is open; after close it is no longer Alice's menu, but
        // its slots still show whether the grid was emptied.
        AbstractContainerMenu menu = alice(game).containerMenu;
        String out = game.run("Alice close", "Alice inv", "tick 200", "render");
        // Diamond is priced at 100 in the default price file, so 3 diamonds pay 3 × 100 = 300
        // coins. After 200 ticks the HUD shows the new balance.
        assertTrue(out.contains("[Alice] §a✔ 已卖出 §f3 §a件物品，获得 §e300 §a葱币"), out);
        assertTrue(menu.slots.get(0).getItem().isEmpty());
        // No diamond remains in the inventory listing, so nothing was handed back.
        assertFalse(out.contains("diamond"), out);
        assertTrue(out.contains("[gui] §7葱币 §f300"), out);
    }

    @Test
    void anItemPricedZeroComesBack(@TempDir Path dir) {
        // The file is written before the Game starts, so the game reads dirt at price 0.
        Game.write(dir.resolve("config/lanmelin/sale_prices.json"), "{\"minecraft:dirt\": 0}");
        Game game = new Game(dir);
        String npc = spawnNpc(game, "dirt 5");
        String out = game.run("Alice interact " + npc, "Alice shift " + HOTBAR_0, "Alice close", "Alice inv");
        // With only a zero-priced stack there is no trade, and all 5 dirt return to slot 0.
        assertTrue(out.contains("[Alice] §7你没有放入任何可收购的物品，未进行交易\n[Alice] §c✘ 有 §f5 §c件物品无人收购，已退还给你"), out);
        assertTrue(out.contains("[Alice inv] 0: minecraft:dirt x5"), out);
    }

    @Test
    void aRefusedStackThatPartlyFitsIsSplitNotDuplicated(@TempDir Path dir) {
        Game.write(dir.resolve("config/lanmelin/sale_prices.json"), "{\"minecraft:dirt\": 0}");
        Game game = new Game(dir);
        String npc = spawnNpc(game, "dirt 64");
        // Once the 64 dirt are in the grid, 2240 stone (35 stacks) fills slots 0 to 34 and 60 dirt
        // go to slot 35. On close, 4 of the returned dirt top slot 35 up to 64 and the other 60
        // drop, so 60 + 64 = 124 dirt remain in all.
        String out = game.run("Alice interact " + npc, "Alice shift " + HOTBAR_0, "Alice give stone 2240", "Alice give dirt 60",
                "Alice close", "Alice inv");
        assertTrue(out.contains("dropped minecraft:dirt x60 at 0 64 0"), out);
        assertTrue(out.contains("[Alice inv] 35: minecraft:dirt x64"), out);
    }

    @Test
    void thePriceFileListsEveryItemAndKeepsEditsButNotBadValues(@TempDir Path dir) {
        Game game = new Game(dir);
        // The game writes a default price file on its first start; it includes both mods' items at
        // 1 and diamond at 100.
        JsonObject prices = JsonParser.parseString(game.read("config/lanmelin/sale_prices.json")).getAsJsonObject();
        assertEquals(1, prices.get("pridetra:claim_core").getAsInt());
        assertEquals(1, prices.get("lanmelin:sale_npc_spawn_egg").getAsInt());
        assertEquals(100, prices.get("minecraft:diamond").getAsInt());

        // Stone gets a valid edit and diamond a non-number. After the restart the edit is kept,
        // the bad value goes back to 100, and 2 stone then sell for 2 × 7 = 14.
        prices.addProperty("minecraft:stone", 7);
        prices.addProperty("minecraft:diamond", "lots");
        Game.write(dir.resolve("config/lanmelin/sale_prices.json"), prices.toString());
        game.run("restart");
        prices = JsonParser.parseString(game.read("config/lanmelin/sale_prices.json")).getAsJsonObject();
        assertEquals(7, prices.get("minecraft:stone").getAsInt());
        assertEquals(100, prices.get("minecraft:diamond").getAsInt());

        String npc = spawnNpc(game, "stone 2");
        String out = game.run("Alice interact " + npc, "Alice shift " + HOTBAR_0, "Alice close");
        assertTrue(out.contains("获得 §e14 §a葱币"), out);
    }

    @Test
    void shiftClickMovesStacksBothWays(@TempDir Path dir) {
        Game game = new Game(dir);
        String npc = spawnNpc(game, "stone 5");
        game.run("Alice interact " + npc, "Alice shift " + HOTBAR_0);
        AbstractContainerMenu menu = alice(game).containerMenu;
        // A shift-click into the grid fills its first slot, menu slot 0.
        assertEquals("minecraft:stone x5", menu.slots.get(0).getItem().toString());
        // Back to the inventory, filling from the hotbar's end.
        String out = game.run("Alice shift 0", "Alice inv");
        assertTrue(menu.slots.get(0).getItem().isEmpty());
        assertTrue(out.contains("[Alice inv] 8: minecraft:stone x5"), out);
    }

    @Test
    void walkingAwayClosesTheMenuAndSettlesIt(@TempDir Path dir) {
        Game game = new Game(dir);
        String npc = spawnNpc(game, "diamond 1");
        // At 5 64 3 Alice is 5 blocks from the NPC at 0 64 3, and the menu stays open after a
        // tick. At 20 64 0 the distance is the square root of 409, about 20.2, and the menu closes
        // and settles.
        game.run("Alice interact " + npc, "Alice shift " + HOTBAR_0, "Alice tp 5 64 3", "tick");
        assertNotNull(alice(game).containerMenu);
        String out = game.run("Alice tp 20 64 0", "tick");
        assertTrue(out.contains("[Alice] §a✔ 已卖出 §f1 §a件物品，获得 §e100 §a葱币"), out);
        assertNull(alice(game).containerMenu);
        // The client screen is cleared as well as the server-side menu.
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void theScreenOpensAndDrawsItsTitle(@TempDir Path dir) {
        Game game = new Game(dir);
        String npc = spawnNpc(game, "dirt 1");
        // SaleScreen draws the chest background in two blits, the grid part and the inventory
        // part, followed by the title.
        String out = game.run("Alice interact " + npc, "render");
        assertInstanceOf(SaleScreen.class, Minecraft.getInstance().screen);
        assertTrue(out.contains("[gui] blit minecraft:textures/gui/container/generic_54.png\n"
                + "[gui] blit minecraft:textures/gui/container/generic_54.png\n[gui] 出售方块物品"), out);
    }

    @Test
    void theNpcKeepsNoAiAndItsNameAfterRestart(@TempDir Path dir) {
        Game game = new Game(dir);
        spawnNpc(game, "dirt 1");
        game.run("restart");
        // Index 0 assumes the NPC is the first entity in the overworld after the restart.
        SaleNpc npc = (SaleNpc) game.console.getServer().overworld().getEntities().get(0);
        assertTrue(npc.isNoAi());
        assertEquals("§a出售方块物品", npc.getCustomName().getString());
        // The name, the NoAI flag and the spawn position must all come back from the saved world.
        assertEquals(new BlockPos(0, 64, 3), npc.blockPosition());
        // The reloaded entity must still open the sale menu; closing it with the grid empty gives
        // the no-trade message.
        String out = game.run("join Alice", "Alice give dirt 1", "Alice interact " + npc.getId(), "Alice close");
        assertTrue(out.contains("[Alice] §7你没有放入任何可收购的物品，未进行交易"), out);
    }
}
