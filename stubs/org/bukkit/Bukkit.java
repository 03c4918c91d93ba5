package org.bukkit;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

// Stand-in of the Bukkit API (see README).
public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * An unknown UUID gives null in this stub, whereas Bukkit always returns an OfflinePlayer
     * object.
     */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return Arrays.stream(server.getOfflinePlayers()).filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("A chest holds a multiple of 9 slots from 9 to 54, not " + size);
        }
        return new Inventory(holder, size, title);
    }
}
