/*
 * Starting a Game must register both mods' content: the sale NPC entity, its spawn egg listed in
 * the spawn-egg creative tab, the sale menu, and the claim core as block, item and block entity.
 * It must also register both commands, which must refuse the console.
 */
package com.ccserver;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {

    @Test
    void bothModsLoadThroughTheLauncher(@TempDir Path dir) {
        Game game = new Game(dir);
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("lanmelin:sale_npc")));
        Item egg = BuiltInRegistries.ITEM.get(ResourceLocation.parse("lanmelin:sale_npc_spawn_egg"));
        // Registering the egg is not enough; it must also appear in the spawn-egg tab's contents.
        assertTrue(CreativeModeTabs.CONTENTS.get(CreativeModeTabs.SPAWN_EGGS).contains(egg));
        assertNotNull(BuiltInRegistries.MENU.get(ResourceLocation.parse("lanmelin:sale")));
        ResourceLocation core = ResourceLocation.parse("pridetra:claim_core");
        assertNotNull(BuiltInRegistries.BLOCK.get(core));
        assertNotNull(BuiltInRegistries.ITEM.get(core));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(core));

        // Both commands exist and refuse the console, which has no player.
        String out = game.run("console /rewards", "console /pridetra info", "console /pridetra remove");
        // The messages differ: /rewards prints its own in-game-only error, while each /pridetra
        // subcommand gives the standard player-required error, on consecutive lines.
        assertTrue(out.contains("[console error] 该指令只能在游戏内使用"), out);
        assertTrue(out.contains("[console error] A player is required to run this command here\n"
                + "[console error] A player is required to run this command here"), out);
    }
}
