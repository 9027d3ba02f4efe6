// Stand-in for the game's launcher: loads the mods, starts the server and carries out console lines (see README).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class Main {
    private final MinecraftServer server;

    public Main(Path gameDir) {
        // log4j-api without an implementation logs through its simple logger, without a warning first
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLPaths.setGameDir(gameDir);
        ModLoader.loadMods();
        server = new MinecraftServer();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Minecraft's server Main starts a dedicated server from its launch options, whereas this one
     * takes a game folder as its only argument and reads lines from standard input.
     */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Main console = new Main(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) console.run(line);
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "join" -> server.join(w[1]);
                case "leave" -> server.leave(player(w[1]));
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick();
                }
                case "render" -> Minecraft.getInstance().render();
                case "restart" -> server.restart();
                case "console" -> server.performCommand(server.createCommandSourceStack(), command(line));
                default -> act(player(w[0]), w, line);
            }
        } catch (RuntimeException e) {
            System.out.println("[host error] " + e);
        }
    }

    private void act(ServerPlayer p, String[] w, String line) {
        Level level = server.overworld();
        Inventory inventory = p.getInventory();
        switch (w[1]) {
            case "give" -> {
                ItemStack stack = new ItemStack(item(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                if (!inventory.add(stack)) p.drop(stack, false);
            }
            case "inv" -> {
                for (int i = 0; i < inventory.getContainerSize(); i++) {
                    if (!inventory.getItem(i).isEmpty()) System.out.println("[" + w[0] + " inv] " + i + ": " + inventory.getItem(i));
                }
            }
            case "tp" -> p.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "place" -> place(p, pos(w, 2), item(w[5]));
            case "break" -> {
                BlockPos pos = pos(w, 2);
                if (level.isEmptyBlock(pos)) throw new IllegalArgumentException("No block at " + pos);
                if (!NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), p)).isCanceled()) {
                    level.destroyBlock(pos, true);
                }
            }
            case "use" -> {
                BlockPos pos = pos(w, 2);
                if (!NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos)).isCanceled()) {
                    level.getBlockState(pos).useWithoutItem(level, p, new BlockHitResult(pos));
                }
            }
            case "useitem" -> spawn(p, item(w[2]), pos(w, 3));
            case "interact" -> {
                if (!(level.getEntity(Integer.parseInt(w[2])) instanceof Mob mob)) throw new IllegalArgumentException("No mob #" + w[2]);
                mob.mobInteract(p, InteractionHand.MAIN_HAND);
            }
            case "shift" -> menu(p).quickMoveStack(p, Integer.parseInt(w[2]));
            case "move" -> {
                List<Slot> slots = menu(p).slots;
                Slot from = slots.get(Integer.parseInt(w[2])), to = slots.get(Integer.parseInt(w[3]));
                ItemStack moving = from.getItem();
                from.set(to.getItem());
                to.set(moving);
            }
            case "close" -> {
                menu(p);
                p.closeContainer();
            }
            default -> {
                if (!w[1].startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line);
                server.performCommand(p.createCommandSourceStack(), command(line));
            }
        }
    }

    private void place(ServerPlayer p, BlockPos pos, Item item) {
        if (!(item instanceof BlockItem blockItem)) throw new IllegalArgumentException(item + " is not a block");
        Level level = server.overworld();
        if (!level.isEmptyBlock(pos)) throw new IllegalArgumentException("A block is at " + pos);
        ItemStack one = held(p, item).split(1);
        BlockState old = level.getBlockState(pos), state = blockItem.getBlock().defaultBlockState();
        level.setBlock(pos, state);
        state.getBlock().setPlacedBy(level, pos, state, p, one);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, p)).isCanceled()) {
            level.setBlock(pos, old);
            p.getInventory().add(one);
        }
    }

    private void spawn(ServerPlayer p, Item item, BlockPos pos) {
        if (!(item instanceof DeferredSpawnEggItem egg)) throw new IllegalArgumentException(item + " cannot be used on a block");
        ItemStack held = held(p, item);
        Mob mob = egg.getType().create(server.overworld());
        mob.setPos(pos.x(), pos.y() + 1, pos.z());
        held.shrink(1);
        server.overworld().addFreshEntity(mob);
        System.out.println("spawned " + mob.getType() + " #" + mob.getId() + " at " + mob.blockPosition());
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("No item " + id);
        return item;
    }

    private static ItemStack held(ServerPlayer p, Item item) {
        Inventory inventory = p.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) if (inventory.getItem(i).getItem() == item) return inventory.getItem(i);
        throw new IllegalArgumentException(p.getGameProfile().getName() + " has no " + item);
    }

    private static AbstractContainerMenu menu(ServerPlayer p) {
        if (p.containerMenu == null) throw new IllegalStateException(p.getGameProfile().getName() + " has no open menu");
        return p.containerMenu;
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private static String command(String line) {
        int slash = line.indexOf('/');
        if (slash < 0) throw new IllegalArgumentException("Not a command: " + line);
        return line.substring(slash + 1);
    }
}
