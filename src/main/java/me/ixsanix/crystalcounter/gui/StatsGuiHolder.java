/*
 * Marks inventories as stats GUIs; GuiListener checks for this holder type. getInventory returns
 * whatever setInventory last stored.
 */
package me.ixsanix.crystalcounter.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class StatsGuiHolder implements InventoryHolder {
    private Inventory inventory;

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @NotNull
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
