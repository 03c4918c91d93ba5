package org.bukkit;

import java.util.Locale;

// Stand-in of the Bukkit API (see README).
public enum Material {
    STONE, GRAY_STAINED_GLASS_PANE, PLAYER_HEAD, END_CRYSTAL, TNT, DIAMOND_SWORD, SKELETON_SKULL, NETHER_STAR, CLOCK;

    /**
     * Bukkit also strips a minecraft: prefix and turns spaces into underscores; this stub does
     * neither.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
