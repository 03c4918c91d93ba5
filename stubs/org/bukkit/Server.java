package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

// Stand-in of the server that loads the plug-in (see README): no game runs behind it. It keeps the
// players it has seen, its plug-ins and its scheduler, and prints what players and plug-ins are told.
public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Path userCache;

    /**
     * The server keeps its files in the folder: the plug-ins' data folders under plugins/, and the
     * names of all who have joined in usercache.txt, so they stay known after a restart.
     */
    public Server(File folder, PrintStream out) throws IOException {
        Bukkit.server = this;
        this.out = out;
        this.pluginManager = new PluginManager(new File(folder, "plugins"));
        this.userCache = new File(folder, "usercache.txt").toPath();
        if (Files.exists(this.userCache)) {
            for (String name : Files.readAllLines(this.userCache)) {
                this.players.put(name.toLowerCase(Locale.ROOT), new Player(name));
            }
        }
    }

    public void print(Object line) {
        this.out.println(line);
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public Player join(String name) {
        Player player = this.players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new Player(name));
        player.setOnline(true);
        try {
            Files.write(this.userCache, this.players.values().stream().map(Player::getName).toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return player;
    }

    /**
     * Any player who has ever joined, online or not; null for a name never seen.
     */
    public Player getKnownPlayer(String name) {
        return this.players.get(name.toLowerCase(Locale.ROOT));
    }

    public Player getPlayerExact(String name) {
        Player player = getKnownPlayer(name);
        return player != null && player.isOnline() ? player : null;
    }

    public Player getPlayer(UUID uuid) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public List<Player> getOnlinePlayers() {
        return this.players.values().stream().filter(Player::isOnline).toList();
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return this.players.values().toArray(new OfflinePlayer[0]);
    }

    public Command getPluginCommand(String name) {
        for (JavaPlugin plugin : this.pluginManager.getPlugins()) {
            if (plugin.getCommand(name) != null) {
                return plugin.getCommand(name);
            }
        }
        return null;
    }
}
