package org.bukkit.inventory;

// Stand-in of the Bukkit API (see README).
public class Inventory {

    private final InventoryHolder holder;
    /**
     * Bukkit's Inventory has no title; the view holds it.
     */
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return this.holder;
    }

    public String getTitle() {
        return this.title;
    }

    public int getSize() {
        return this.items.length;
    }

    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        this.items[slot] = item;
    }
}
