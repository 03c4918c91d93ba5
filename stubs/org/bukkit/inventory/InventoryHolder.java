package org.bukkit.inventory;

// Stand-in of the Bukkit API (see README).
public interface InventoryHolder {

    Inventory getInventory();
}
