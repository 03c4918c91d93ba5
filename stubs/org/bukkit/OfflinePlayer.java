package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

// Stand-in of the Bukkit API (see README).
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    Player getPlayer();
}
