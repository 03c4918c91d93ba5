package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

// Stand-in of the Bukkit API (see README).
public class InventoryClickEvent extends InventoryEvent {

    public InventoryClickEvent(Inventory inventory, Player player) {
        super(inventory, player);
    }
}
