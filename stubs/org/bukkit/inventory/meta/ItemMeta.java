package org.bukkit.inventory.meta;

import java.util.List;

// Stand-in of the Bukkit API (see README).
public class ItemMeta {

    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return this.lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
