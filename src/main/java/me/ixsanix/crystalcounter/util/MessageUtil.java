/*
 * Static helpers that turn configuration text into colored chat strings. init must run with the
 * plugin before get or parse, since both read its configuration, while color needs nothing. parse
 * fills a template's placeholders from a PlayerStats, formatting counters with the configured
 * number pattern, then applies ampersand color codes to the whole result.
 */
package me.ixsanix.crystalcounter.util;

import java.text.DecimalFormat;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.model.PlayerStats;

import org.bukkit.ChatColor;

public class MessageUtil {

    /**
     * Held statically and null until init runs.
     */
    private static CrystalCounter plugin;

    public static void init(CrystalCounter pluginInstance) {
        plugin = pluginInstance;
    }

    public static String color(String text) {
        // Null gives an empty string rather than failing.
        if (text == null)
            return "";

        return ChatColor.translateAlternateColorCodes('&', text);
    }

    // Raw config value with color codes applied
    public static String get(String path) {
        return color(plugin.getConfig().getString(path, ""));
    }

    public static String parse(String text, PlayerStats stats) {
        if (text == null || stats == null)
            return "";

        // The pattern is read again on every call, so a changed setting applies on the next call;
        // with the default, 1234567 becomes 1,234,567.
        String pattern = plugin.getConfig().getString("settings.number-format", "#,##0");
        DecimalFormat formatter = new DecimalFormat(pattern);

        // Each replace is literal, not a regex; placeholders not in the text are skipped, and
        // unknown ones stay as written.
        String result = text
                .replace("%player%", stats.getName() != null ? stats.getName() : "Unknown")
                .replace("%uuid%", stats.getUuid().toString())
                .replace("%placed%", formatter.format(stats.getCrystalsPlaced()))
                .replace("%exploded%", formatter.format(stats.getCrystalsExploded()))
                .replace("%kills%", formatter.format(stats.getCrystalKills()))
                .replace("%deaths%", formatter.format(stats.getCrystalDeaths()))
                .replace("%kd%", stats.getKDRatio())
                .replace("%session_placed%", formatter.format(stats.getSessionPlaced()))
                .replace("%session_exploded%", formatter.format(stats.getSessionExploded()))
                .replace("%session_kills%", formatter.format(stats.getSessionKills()))
                .replace("%session_deaths%", formatter.format(stats.getSessionDeaths()))
                .replace("%session_kd%", stats.getSessionKDRatio());

        // Color codes inside the placeholder values themselves, not just the template
        return color(result);
    }
}
