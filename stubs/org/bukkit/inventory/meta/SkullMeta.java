package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

// Stand-in of the Bukkit API (see README).
public class SkullMeta extends ItemMeta {

    private OfflinePlayer owningPlayer;

    public OfflinePlayer getOwningPlayer() {
        return this.owningPlayer;
    }

    /**
     * Bukkit's returns a boolean; this, nothing.
     */
    public void setOwningPlayer(OfflinePlayer owningPlayer) {
        this.owningPlayer = owningPlayer;
    }
}
