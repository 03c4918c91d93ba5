package org.bukkit.entity;

// Stand-in of the Bukkit API (see README).
public enum EntityType {
    PLAYER, END_CRYSTAL, ARROW
}
