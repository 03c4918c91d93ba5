package me.clip.placeholderapi.expansion;

import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.OfflinePlayer;

// Stand-in of PlaceholderAPI (see README).
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * Always succeeds in this stub; PlaceholderAPI's register can return false, for example when
     * canRegister does.
     */
    public boolean register() {
        PlaceholderAPIPlugin.getInstance().getExpansions().put(getIdentifier().toLowerCase(Locale.ROOT), this);
        return true;
    }
}
