/*
 * Exposes crystal stats as PlaceholderAPI placeholders under the identifier crystalcounter, for
 * example %crystalcounter_kills%. An online player's stats come from getStats. For an offline
 * player, the getStatsOffline future is joined on the calling thread, which blocks until it
 * finishes. The parameter is lowercased, so KD and kd match. A name not in the switch returns
 * null, which PlaceholderAPI treats as an unknown placeholder.
 */
package me.ixsanix.crystalcounter.hook;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.model.PlayerStats;
import me.ixsanix.crystalcounter.service.StatsService;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class PAPIExpansion extends PlaceholderExpansion {

    private final CrystalCounter plugin;
    private final StatsService statsService;

    public PAPIExpansion(CrystalCounter plugin, StatsService statsService) {
        this.plugin = plugin;
        this.statsService = statsService;
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "crystalcounter";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "CrystalDev";
    }

    @NotNull
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // With no player context, such as a console request, every placeholder gives an empty
        // string.
        if (player == null) return "";
        
        PlayerStats stats;
        if (player.isOnline() && player.getPlayer() != null) {
            stats = statsService.getStats(player.getPlayer());
        } else {
            // join blocks, and if the future failed it throws a CompletionException.
            stats = statsService.getStatsOffline(player.getUniqueId(), player.getName()).join();
        }

        return switch (params.toLowerCase()) {
            case "placed" -> String.valueOf(stats.getCrystalsPlaced());
            case "exploded" -> String.valueOf(stats.getCrystalsExploded());
            case "kills" -> String.valueOf(stats.getCrystalKills());
            case "deaths" -> String.valueOf(stats.getCrystalDeaths());
            case "kd" -> stats.getKDRatio();
            case "session_placed" -> String.valueOf(stats.getSessionPlaced());
            case "session_exploded" -> String.valueOf(stats.getSessionExploded());
            case "session_kills" -> String.valueOf(stats.getSessionKills());
            case "session_deaths" -> String.valueOf(stats.getSessionDeaths());
            case "session_kd" -> stats.getSessionKDRatio();
            default -> null;
        };
    }
}
