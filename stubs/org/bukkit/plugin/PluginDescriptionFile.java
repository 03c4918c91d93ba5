package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

// Stand-in of the Bukkit API (see README).
public class PluginDescriptionFile extends FileConfiguration {

    public String getName() {
        return getString("name", null);
    }

    public String getVersion() {
        return getString("version", null);
    }
}
