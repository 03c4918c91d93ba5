package org.bukkit.event;

// Stand-in of the Bukkit API (see README).
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
