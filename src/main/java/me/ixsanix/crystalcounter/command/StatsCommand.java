/*
 * Serves the cstats command: a sender with the reload permission can re-read the configuration,
 * and a player opens a StatsGui holding their own stats or those looked up for a named player,
 * online or offline. The GUI is opened first and only then registered with GuiListener. Tab
 * completion offers online names, plus reload for permitted senders, filtered by the typed prefix.
 */
package me.ixsanix.crystalcounter.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.gui.StatsGui;
import me.ixsanix.crystalcounter.listener.GuiListener;
import me.ixsanix.crystalcounter.model.PlayerStats;
import me.ixsanix.crystalcounter.service.StatsService;
import me.ixsanix.crystalcounter.util.MessageUtil;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /cstats opens the sender's stats menu, /cstats NAME another player's, and /cstats reload
 * re-reads config.yml.
 */
public class StatsCommand implements CommandExecutor, TabCompleter {

    private static final String RELOAD_PERMISSION = "crystalcounter.reload";

    private final CrystalCounter plugin;
    private final StatsService statsService;

    public StatsCommand(CrystalCounter plugin, StatsService statsService) {
        this.plugin = plugin;
        this.statsService = statsService;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Checked before the player-only test, so the console can reload too; reload in any casing
        // is taken as the subcommand, never as a player name.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission(RELOAD_PERMISSION)) {
                sender.sendMessage(MessageUtil.get("messages.no-permission"));
                return true;
            }
            // Reloaded before replying, so the confirmation already comes from the newly read
            // messages.
            this.plugin.reloadConfig();
            sender.sendMessage(MessageUtil.get("messages.reloaded"));
            return true;
        }

        if (!(sender instanceof Player viewer)) {
            sender.sendMessage(MessageUtil.get("messages.players-only"));
            return true;
        }

        // Arguments after the first are ignored.
        PlayerStats stats = args.length == 0 ? this.statsService.getStats(viewer) : findStats(args[0]);
        if (stats == null) {
            // The name goes in as typed, e.g. Nobody gives 'No player named Nobody has played
            // here.'
            sender.sendMessage(MessageUtil.get("messages.player-not-found").replace("%player%", args[0]));
            return true;
        }

        StatsGui gui = new StatsGui(this.plugin, viewer, stats);
        gui.open();
        // Registered after open(): opening closes the viewer's previous menu, and the close event
        // removes the registered entry, which would otherwise be this one.
        GuiListener.registerGui(viewer.getUniqueId(), gui);
        return true;
    }

    /**
     * An online player's cached stats, or an offline one's from the database; null for a name the
     * server has never seen.
     */
    private PlayerStats findStats(String name) {
        Player online = this.plugin.getServer().getPlayerExact(name);
        if (online != null) {
            return this.statsService.getStats(online);
        }
        // Scans every player the server has seen, and the first whose name matches ignoring case
        // wins; calling equalsIgnoreCase on the typed name makes a null stored name a mismatch
        // instead of an exception.
        for (OfflinePlayer offline : this.plugin.getServer().getOfflinePlayers()) {
            if (name.equalsIgnoreCase(offline.getName())) {
                // join() waits for the database read, as PAPIExpansion does.
                return this.statsService.getStatsOffline(offline.getUniqueId(), offline.getName()).join();
            }
        }
        return null;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument is completed; any other position gets the empty list.
        if (args.length != 1) {
            return completions;
        }
        for (Player player : this.plugin.getServer().getOnlinePlayers()) {
            completions.add(player.getName());
        }
        if (sender.hasPermission(RELOAD_PERMISSION)) {
            completions.add("reload");
        }
        String typed = args[0].toLowerCase(Locale.ROOT);
        // Keeps the entries that start with the typed text, ignoring case: with Alex and Steve
        // online and the permission, r leaves [reload], and an empty argument keeps all three.
        completions.removeIf(completion -> !completion.toLowerCase(Locale.ROOT).startsWith(typed));
        return completions;
    }
}
