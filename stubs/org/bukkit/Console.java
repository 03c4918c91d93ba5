/*
 * Reads one action per line from standard input until stop or the input ends, and hands each to
 * run, which fires the matching event through the plug-in manager or calls the command. Crystals
 * get ids counting up from one, and leave the map once exploded. A line with too few words prints
 * the help text, and any other runtime error prints its message instead of ending the loop.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.PluginManager;

// The stand-in server's console (see README): it starts a server in a folder with the stand-in
// PlaceholderAPI and CrystalCounter loaded from plugin.yml, then turns each line into what a player
// or the server does.
public class Console {

    private static final String HELP = "Lines: join NAME, quit NAME, op NAME, place [NAME], hit NAME ID, shoot NAME ID,"
            + " explode ID [VICTIM ...], cmd NAME|console LINE, tab NAME|console LINE, show NAME, click NAME SLOT,"
            + " drag NAME, close NAME, papi NAME TEXT, tick N, stop";

    private final Server server;
    private final Map<String, EnderCrystal> crystals = new HashMap<>();
    private int lastCrystalId;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            Console.this.server.print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Console(File folder, PrintStream out, boolean placeholderApi) throws Exception {
        this.server = new Server(folder, out);
        PluginManager plugins = this.server.getPluginManager();
        if (placeholderApi) {
            plugins.loadPlugin("name: PlaceholderAPI\nversion: stand-in\nmain: " + PlaceholderAPIPlugin.class.getName());
        }
        try (InputStream pluginYml = Console.class.getResourceAsStream("/plugin.yml")) {
            plugins.loadPlugin(new String(pluginYml.readAllBytes(), StandardCharsets.UTF_8));
        }
        plugins.enablePlugins();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Console console = new Console(new File("."), out, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Stop is run after the loop as well, so reaching the end of input also disables the
        // plug-ins.
        while ((line = in.readLine()) != null && !line.equals("stop")) {
            console.run(line);
        }
        console.run("stop");
    }

    public void run(String line) {
        String[] words = line.split(" ");
        // Unlike words, rest keeps the text after the second word whole: "papi Steve %a_b% left"
        // gives rest[2] = "%a_b% left".
        String[] rest = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "join" -> this.server.join(words[1]);
                case "quit" -> {
                    Player player = online(words[1]);
                    player.closeInventory();
                    player.setOnline(false);
                    call(new PlayerQuitEvent(player));
                }
                case "op" -> known(words[1]).setOp(true);
                case "place" -> {
                    EnderCrystal crystal = new EnderCrystal();
                    call(new EntityPlaceEvent(crystal, words.length > 1 ? online(words[1]) : null));
                    this.crystals.put(String.valueOf(++this.lastCrystalId), crystal);
                    this.server.print("crystal " + this.lastCrystalId);
                }
                case "hit" -> call(new EntityDamageByEntityEvent(online(words[1]), crystal(words[2])));
                case "shoot" -> call(new EntityDamageByEntityEvent(new Projectile(online(words[1])), crystal(words[2])));
                case "explode" -> explode(words);
                case "cmd", "tab" -> command(words[0], "console".equals(rest[1]) ? this.console : online(rest[1]), rest[2]);
                case "show" -> show(online(words[1]).getOpenInventory());
                case "click", "drag" -> {
                    Player player = online(words[1]);
                    Inventory open = player.getOpenInventory();
                    Event event = words[0].equals("click") ? new InventoryClickEvent(open, player) : new InventoryDragEvent(open, player);
                    this.server.print(words[0] + " cancelled: " + call(event).isCancelled());
                }
                case "close" -> online(words[1]).closeInventory();
                case "papi" -> this.server.print(PlaceholderAPI.setPlaceholders(known(rest[1]), rest[2]));
                case "tick" -> this.server.getScheduler().tick(Integer.parseInt(words[1]));
                case "stop" -> this.server.getPluginManager().disablePlugins();
                default -> this.server.print(HELP);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            this.server.print(HELP);
        } catch (RuntimeException e) {
            this.server.print("error: " + e.getMessage());
        }
    }

    private <T extends Event> T call(T event) {
        return this.server.getPluginManager().callEvent(event);
    }

    private Player known(String name) {
        return Objects.requireNonNull(this.server.getKnownPlayer(name), name + " has never joined");
    }

    private Player online(String name) {
        return Objects.requireNonNull(this.server.getPlayerExact(name), name + " is not online");
    }

    private EnderCrystal crystal(String id) {
        return Objects.requireNonNull(this.crystals.get(id), "no crystal " + id);
    }

    /**
     * The crystal goes off, then each victim takes its blast and dies of it, as on a server.
     */
    private void explode(String[] words) {
        EnderCrystal crystal = crystal(words[1]);
        this.crystals.remove(words[1]);
        call(new EntityExplodeEvent(crystal));
        for (int i = 2; i < words.length; i++) {
            Player victim = online(words[i]);
            // The damage event is fired first and kept as the victim's last damage cause, so a
            // death handler can read the crystal from it.
            victim.setLastDamageCause(call(new EntityDamageByEntityEvent(crystal, victim)));
            call(new PlayerDeathEvent(victim));
        }
    }

    /**
     * The words after the label are the arguments; a line that ends in a space leaves an empty last
     * one, which is what Tab completes.
     */
    private void command(String verb, CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = Objects.requireNonNull(this.server.getPluginCommand(words[0]), "unknown command " + words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (verb.equals("cmd")) {
            command.execute(sender, words[0], args);
        } else {
            this.server.print("tab: " + command.tabComplete(sender, words[0], args));
        }
    }

    private void show(Inventory inventory) {
        this.server.print(inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                String owner = meta instanceof SkullMeta skull ? " head of " + skull.getOwningPlayer().getName() : "";
                String lore = meta.getLore() == null ? "" : " " + meta.getLore();
                this.server.print(slot + " " + item.getType() + " " + meta.getDisplayName() + lore + owner);
            }
        }
    }
}
