package me.ixsanix.crystalcounter.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.logging.Level;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.model.PlayerStats;

/**
 * Keeps the stats in stats.db in the data folder, over one connection. The main thread, the
 * periodic save task and offline lookups all use it, so each method holds this object's lock.
 */
public class DatabaseManager {

    private final CrystalCounter plugin;
    private Connection connection;

    public DatabaseManager(CrystalCounter plugin) {
        this.plugin = plugin;
    }

    public synchronized void initialize() {
        File dataFolder = this.plugin.getDataFolder();
        dataFolder.mkdirs();
        try {
            this.connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "stats.db").getPath());
            DatabaseMigration.applyMigrations(this.connection);
        } catch (SQLException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not open the stats database", e);
        }
    }

    /**
     * The stored name wins over the given one, which stands in for a player with no row yet.
     */
    public synchronized PlayerStats loadStats(UUID uuid, String name) {
        try (PreparedStatement statement = this.connection.prepareStatement(
                "SELECT name, crystals_placed, crystals_exploded, crystal_kills, crystal_deaths FROM players WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            try (ResultSet result = statement.executeQuery()) {
                if (result.next()) {
                    return new PlayerStats(uuid, result.getString(1), result.getLong(2), result.getLong(3),
                            result.getLong(4), result.getLong(5));
                }
            }
        } catch (SQLException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not load the stats of " + name, e);
        }
        return new PlayerStats(uuid, name, 0, 0, 0, 0);
    }

    public synchronized void saveStats(PlayerStats stats) {
        // The entry's own lock is held from reading its counters to setClean, so an increment made
        // meanwhile keeps the entry dirty for the next save.
        synchronized (stats) {
            try (PreparedStatement statement = this.connection.prepareStatement(
                    "INSERT OR REPLACE INTO players (uuid, name, crystals_placed, crystals_exploded, crystal_kills, crystal_deaths)"
                            + " VALUES (?, ?, ?, ?, ?, ?)")) {
                statement.setString(1, stats.getUuid().toString());
                statement.setString(2, stats.getName());
                statement.setLong(3, stats.getCrystalsPlaced());
                statement.setLong(4, stats.getCrystalsExploded());
                statement.setLong(5, stats.getCrystalKills());
                statement.setLong(6, stats.getCrystalDeaths());
                statement.executeUpdate();
                stats.setClean();
            } catch (SQLException e) {
                this.plugin.getLogger().log(Level.SEVERE, "Could not save the stats of " + stats.getName(), e);
            }
        }
    }

    public synchronized void close() {
        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (SQLException e) {
            this.plugin.getLogger().log(Level.SEVERE, "Could not close the stats database", e);
        }
    }
}
