package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in of the Bukkit API (see README).
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
