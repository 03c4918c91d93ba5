package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

// Stand-in of the Bukkit API (see README).
public class Player extends Entity implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID uuid;
    private boolean online;
    private boolean op;
    private Inventory openInventory;
    private EntityEvent lastDamageCause;

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
        // Derived from the name, as on an offline-mode server, so a name keeps its UUID across restarts.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public UUID getUniqueId() {
        return this.uuid;
    }

    @Override
    public boolean isOnline() {
        return this.online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return this.online ? this : null;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Every permission the plug-in declares defaults to operators, as an undeclared one does too.
     */
    @Override
    public boolean hasPermission(String permission) {
        return this.op;
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the server with the name as a tag, where Bukkit sends the text to the player's
        // client.
        Bukkit.getServer().print("[" + this.name + "] " + message);
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        this.openInventory = inventory;
    }

    public void closeInventory() {
        if (this.openInventory != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this.openInventory, this));
            this.openInventory = null;
        }
    }

    /**
     * Gives null when nothing is open, where Bukkit returns a view of the player's own crafting
     * inventory.
     */
    public Inventory getOpenInventory() {
        return this.openInventory;
    }

    public EntityEvent getLastDamageCause() {
        return this.lastDamageCause;
    }

    public void setLastDamageCause(EntityEvent lastDamageCause) {
        this.lastDamageCause = lastDamageCause;
    }
}
