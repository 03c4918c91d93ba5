package me.ixsanix.crystalcounter.service;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.database.DatabaseManager;
import me.ixsanix.crystalcounter.model.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StatsService {

    private final CrystalCounter plugin;
    private final DatabaseManager databaseManager;
    private final Map<UUID, PlayerStats> statsCache;

    public StatsService(CrystalCounter plugin, DatabaseManager databaseManager) {
        this.plugin = plugin;
        this.databaseManager = databaseManager;
        this.statsCache = new ConcurrentHashMap<>();

        // 6000 ticks at 20 ticks per second is 5 minutes, both for the first run and between runs.
        // The task runs off the main thread.
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this::saveDirtyStats, 6000L, 6000L); // 5 mins
    }

    // Loads from the database on the calling thread if not cached yet
    public PlayerStats getStats(Player player) {
        // The database load runs inside computeIfAbsent, so concurrent calls for one player load
        // only once. The stored name is replaced with the current in-game name.
        return statsCache.computeIfAbsent(player.getUniqueId(), uuid -> {
            PlayerStats stats = databaseManager.loadStats(uuid, player.getName());
            stats.setName(player.getName());
            return stats;
        });
    }

    // Cached stats if present, otherwise loaded asynchronously without caching
    public CompletableFuture<PlayerStats> getStatsOffline(UUID uuid, String fallbackName) {
        if (statsCache.containsKey(uuid)) {
            return CompletableFuture.completedFuture(statsCache.get(uuid));
        }

        // The loaded entry is not cached, so each offline lookup for an uncached player reads the
        // database again.
        return CompletableFuture.supplyAsync(() -> databaseManager.loadStats(uuid, fallbackName));
    }

    public void saveDirtyStats() {
        for (PlayerStats stats : statsCache.values()) {
            if (stats.isDirty()) {
                databaseManager.saveStats(stats);
            }
        }
    }

    /**
     * Writes every cached entry whether dirty or not, then empties the cache.
     */
    public void saveAllAndShutdown() {
        for (PlayerStats stats : statsCache.values()) {
            databaseManager.saveStats(stats);
        }
        statsCache.clear();
    }
}
