/*
 * Checks the claim core end to end through the console-driven Game. Each test starts from
 * claimed(), where Alice holds chunk 0, 0 with a core at 1 64 1 and a stone at 2 64 2. It then
 * runs more lines and searches the printed output for actionbar messages, drop lines and inventory
 * listings. Chunks are 16 blocks wide, so x 0 to 15 lies in chunk 0 and x 16 and above in chunk 1.
 * The tests use this to show that a claim ends at its chunk edge.
 */
package com.ccserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimTest {

    /** Alice claims chunk 0, 0 with a core at 1 64 1; Bob and Carol are online with stone. */
    static Game claimed(Path dir) {
        Game game = new Game(dir);
        // Every player gets three stone so later inventory checks can tell whether a refused place
        // or break changed anything; Alice's stone at 2 64 2 gives strangers a block to try to
        // break and use.
        String out = game.run("join Alice", "join Bob", "join Carol", "Alice give pridetra:claim_core", "Alice give stone 3",
                "Bob give stone 3", "Carol give stone 3", "Alice place 1 64 1 pridetra:claim_core", "Alice place 2 64 2 stone");
        // If the core was not placed, every test built on this would fail for the wrong reason, so
        // placement is checked here first.
        assertTrue(out.contains("[Alice actionbar] §a✔ 领地核心已放置！"), out);
        return game;
    }

    @Test
    void aCoreClaimsItsChunkAndASecondCoreThereIsRefused(@TempDir Path dir) {
        Game game = claimed(dir);
        // A second core at 5 64 5 is still inside chunk 0, 0, so it must be refused, stay in
        // Alice's inventory slot 0, and leave 5 64 5 empty.
        String out = game.run("Alice give pridetra:claim_core", "Alice place 5 64 5 pridetra:claim_core", "Alice inv",
                "Alice /pridetra info");
        assertTrue(out.contains("[Alice actionbar] §c✖ 该区块已经有一个领地核心了！一个区块最多一个（区块 0, 0 (16×16)）"), out);
        assertTrue(out.contains("[Alice inv] 0: pridetra:claim_core x1"), out);
        assertTrue(game.console.getServer().overworld().isEmptyBlock(new net.minecraft.core.BlockPos(5, 64, 5)));
        assertTrue(out.contains("所有者 §eAlice §7| 成员 §a0 人"), out);
    }

    @Test
    void aStrangerCannotBreakPlaceOrUseInTheChunkButTheNextChunkIsFree(@TempDir Path dir) {
        Game game = claimed(dir);
        // All three actions happen inside chunk 0, 0; each must be refused with its own message,
        // Bob's three stone must stay in slot 0, and no drop may be printed.
        String out = game.run("Bob break 2 64 2", "Bob place 3 64 3 stone", "Bob use 2 64 2", "Bob inv");
        assertTrue(out.contains("[Bob actionbar] §c✖ 这是 §eAlice§c 的领地（区块 0, 0 (16×16)），你不能破坏这里的方块"), out);
        assertTrue(out.contains("[Bob actionbar] §c✖ 这是 §eAlice§c 的领地（区块 0, 0 (16×16)），你不能在这里放置方块"), out);
        assertTrue(out.contains("[Bob actionbar] §c✖ 这是 §eAlice§c 的领地（区块 0, 0 (16×16)），你不能使用这里的容器/开关"), out);
        assertTrue(out.contains("[Bob inv] 0: minecraft:stone x3"), out);
        assertFalse(out.contains("dropped"), out);

        // x 16 is the first column of chunk 1, 0, outside the claim. assertEquals compares the
        // whole output, so any refusal message would make it fail; the only line allowed is the
        // stone dropping.
        out = game.run("Bob place 16 64 0 stone", "Bob break 16 64 0");
        assertEquals("dropped minecraft:stone x1 at 16 64 0\n", out);
    }

    @Test
    void trustLetsAMemberBuildAndUntrustTakesItBack(@TempDir Path dir) {
        Game game = claimed(dir);
        // Allowed actions print no actionbar line for the actor, which is how these tests tell
        // that Bob's place went through.
        String out = game.run("Alice /pridetra trust Bob", "Bob place 3 64 3 stone");
        assertTrue(out.contains("[Alice actionbar] §a✔ 已信任 §eBob§a，ta 现在可以在你的领地里建造"), out);
        assertFalse(out.contains("[Bob actionbar]"), out);
        // Untrust takes effect at once: Bob can no longer break the stone he placed while trusted.
        out = game.run("Alice /pridetra untrust Bob", "Bob break 3 64 3");
        assertTrue(out.contains("[Alice actionbar] §c✖ 已取消信任 §eBob§c，ta 不能再建造你的领地"), out);
        assertTrue(out.contains("你不能破坏这里的方块"), out);
    }

    @Test
    void onlyTheOwnerBreaksTheCoreOrManagesMembers(@TempDir Path dir) {
        Game game = claimed(dir);
        // Trust alone lets Bob neither break the core nor manage members. Nobody never joined, so
        // trusting that name fails with an error line instead of an actionbar message.
        String out = game.run("Alice /pridetra trust Bob", "Bob break 1 64 1", "Bob /pridetra trust Carol", "Alice /pridetra trust Nobody");
        assertTrue(out.contains("[Bob actionbar] §c✖ 这是 §eAlice§c 的领地核心，不能破坏！"), out);
        assertTrue(out.contains("[Bob actionbar] §c✖ 只有领地所有者 §eAlice§c 可以管理成员"), out);
        assertTrue(out.contains("[Alice error] Unknown player: Nobody"), out);
        // When the owner breaks the core, it drops and the chunk is released, so Bob's next place
        // prints nothing.
        out = game.run("Alice break 1 64 1", "Bob place 3 64 3 stone");
        assertTrue(out.startsWith("dropped pridetra:claim_core x1 at 1 64 1\n"), out);
        assertFalse(out.contains("[Bob actionbar]"), out);
    }

    @Test
    void infoAndARightClickOnTheCoreShowOwnerAndMembers(@TempDir Path dir) {
        Game game = claimed(dir);
        // Carol is a stranger, yet right-clicking the core shows her the same line Alice gets from
        // info. After her teleport to x 20, in chunk 1, 0, info reports no core there.
        String out = game.run("Alice /pridetra trust Bob", "Alice /pridetra info", "Carol use 1 64 1", "Carol tp 20 64 0",
                "Carol /pridetra info");
        // This is the shared tail of both info lines; the member count of 1 is Bob after the
        // trust.
        String info = " §7| 所有者 §eAlice §7| 成员 §a1 人 §7| §f/pridetra trust <玩家>§7 添加成员";
        assertTrue(out.contains("[Alice actionbar] §b◈ 领地核心 §7| 区块 §f0, 0 §7(§f16×16§7)" + info), out);
        assertTrue(out.contains("[Carol actionbar] §b◈ 领地核心 §7| 区块 §f0, 0 §7(§f16×16§7)" + info), out);
        assertTrue(out.contains("[Carol actionbar] §7当前区块 §f1, 0§7 没有领地核心。"), out);
    }

    @Test
    void removeDropsTheCoreAndFreesTheChunkForTheOwnerOnly(@TempDir Path dir) {
        Game game = claimed(dir);
        // Bob is refused as a non-owner and the claim stays, so his place is still blocked.
        String out = game.run("Bob /pridetra remove", "Bob place 3 64 3 stone");
        assertTrue(out.contains("[Bob actionbar] §c✖ 你不是该领地的所有者，不能移除领地核心"), out);
        assertTrue(out.contains("你不能在这里放置方块"), out);
        out = game.run("Alice /pridetra remove", "Bob place 3 64 3 stone");
        // The expected text joins the drop line and Alice's confirmation, so the core must drop at
        // 1 64 1 right before the message is printed.
        assertTrue(out.contains("dropped pridetra:claim_core x1 at 1 64 1\n[Alice actionbar] §a✔ 已移除领地核心，区块 §f0, 0§a 的领地已取消"), out);
        assertFalse(out.contains("[Bob actionbar]"), out);
    }

    @Test
    void ownerAndMembersSurviveARestart(@TempDir Path dir) {
        Game game = claimed(dir);
        game.run("Alice /pridetra trust Bob", "restart");
        // Everyone joins again after the restart and gets new stone, so the outcome rests only on
        // the saved owner and member list.
        String out = game.run("join Alice", "join Bob", "join Carol", "Bob give stone", "Carol give stone", "Bob place 3 64 3 stone",
                "Carol place 4 64 4 stone", "Alice /pridetra info");
        assertFalse(out.contains("[Bob actionbar]"), out);
        // Carol, never trusted, is still refused, and the member count of 1 shows that Bob's trust
        // was saved along with the owner.
        assertTrue(out.contains("[Carol actionbar] §c✖ 这是 §eAlice§c 的领地"), out);
        assertTrue(out.contains("所有者 §eAlice §7| 成员 §a1 人"), out);
    }

    @Test
    void walkingIntoAClaimShowsItsOwnerOnce(@TempDir Path dir) {
        Game game = claimed(dir);
        // Bob claims chunk 1, 0 with a core at 17 64 1. Dave starts at x -20, in chunk -2, 0,
        // which is open land. Any 20 consecutive ticks contain exactly one 20-tick claim check, so
        // each tick 20 records each teleport once.
        game.run("Bob give pridetra:claim_core", "Bob place 17 64 1 pridetra:claim_core", "join Dave", "Dave tp -20 64 0", "tick 20");
        // Dave enters Alice's land, moves within it from 2 64 2 to 5 64 5, then crosses to x 20 in
        // Bob's land. The middle move must print nothing because the owner is unchanged.
        String out = game.run("Dave tp 2 64 2", "tick 20", "Dave tp 5 64 5", "tick 20", "Dave tp 20 64 2", "tick 20");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // exact number of Alice greetings, which must be one.
        assertEquals(1, out.split("\\[Dave actionbar] §b◈ 你进入了 §eAlice§b 的领地", -1).length - 1, out);
        // Bob's greeting must come after Alice's, showing that a move straight from one owner's
        // land to another's is announced.
        assertTrue(out.indexOf("[Dave actionbar] §b◈ 你进入了 §eBob§b 的领地") > out.indexOf("§eAlice§b 的领地"), out);
    }
}
