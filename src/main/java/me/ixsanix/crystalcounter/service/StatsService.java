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
    private final Map<UUID, CompletableFuture<PlayerStats>> offlineCache;

    public StatsService(CrystalCounter plugin, DatabaseManager databaseManager) {
        this.plugin = plugin;
        this.databaseManager = databaseManager;
        this.statsCache = new ConcurrentHashMap<>();
        this.offlineCache = new ConcurrentHashMap<>();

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

    // Cached stats if present, otherwise loaded asynchronously once until the next periodic save
    public CompletableFuture<PlayerStats> getStatsOffline(UUID uuid, String fallbackName) {
        if (statsCache.containsKey(uuid)) {
            return CompletableFuture.completedFuture(statsCache.get(uuid));
        }

        // The loaded entry is kept apart from the online cache, so repeated lookups, such as a
        // placeholder on every scoreboard update, do not read the database each time.
        return offlineCache.computeIfAbsent(uuid, id -> CompletableFuture.supplyAsync(() -> databaseManager.loadStats(id, fallbackName)));
    }

    public void saveDirtyStats() {
        for (PlayerStats stats : statsCache.values()) {
            if (stats.isDirty()) {
                databaseManager.saveStats(stats);
            }
        }
        offlineCache.clear();
    }

    /**
     * Saves and drops a leaving player's entry, so that his next session starts at zero. His
     * offline entry goes too, as it was read before this save.
     */
    public void unloadStats(UUID uuid) {
        PlayerStats stats = statsCache.remove(uuid);
        if (stats != null) {
            databaseManager.saveStats(stats);
        }
        offlineCache.remove(uuid);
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
