package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

// Stand-in of the Bukkit API (see README).
public class InventoryEvent extends Event {

    private final Inventory inventory;
    /**
     * Bukkit reads the player from the view instead.
     */
    private final Player player;

    public InventoryEvent(Inventory inventory, Player player) {
        this.inventory = inventory;
        this.player = player;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Player getPlayer() {
        return this.player;
    }
}
