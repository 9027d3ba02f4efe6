/*
 * Wraps a Main started on a per-test folder and drives it with console lines, capturing what those
 * lines print so tests can search it. Helpers read and write files under that folder and compute
 * player ids. Files written before a Game is constructed are in place when the server starts.
 */
package com.ccserver;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.Main;

/** The game with both mods on a fresh game folder, driven through console lines. */
final class Game {
    final Path dir;
    final Main console;

    Game(Path dir) {
        this.dir = dir;
        this.console = new Main(dir);
    }

    /** Carries out the lines and returns what they printed; a host error fails the test. */
    String run(String... lines) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped so that only these lines' output is captured; the finally block
        // restores it even when a line throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) console.run(line);
        } finally {
            System.setOut(stdout);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // The captured text is echoed to the real stdout so that a failing test's log still shows
        // it.
        stdout.print(printed);
        assertFalse(printed.contains("[host error]"), printed);
        return printed;
    }

    String read(String file) {
        try {
            return Files.readString(dir.resolve(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This is the name-based version-3 UUID that offline-mode Minecraft derives from
     * OfflinePlayer: plus the name, so records keyed by it belong to the player who joins under
     * that name.
     */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
