package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

// Stand-in of the Bukkit API (see README).
public class InventoryCloseEvent extends InventoryEvent {

    public InventoryCloseEvent(Inventory inventory, Player player) {
        super(inventory, player);
    }
}
