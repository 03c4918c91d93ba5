/*
 * Shows one player's crystal stats to a viewer as an inventory whose layout comes entirely from
 * config: filler items, six stat items and a player head. Every name and lore line passes through
 * MessageUtil.parse with the target's stats. The constructor creates the inventory under a
 * StatsGuiHolder, so GuiListener can recognise it, and fills it. open shows it and may start a
 * repeating task that rebuilds it in place. GuiListener calls stopRefresh on close for GUIs
 * registered with it.
 */
package me.ixsanix.crystalcounter.gui;

import java.util.ArrayList;
import java.util.List;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.model.PlayerStats;
import me.ixsanix.crystalcounter.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitTask;

public class StatsGui {

    private final CrystalCounter plugin;
    private final Player viewer;
    private final PlayerStats targetStats;
    private final Inventory inventory;
    /**
     * Stays null unless open ran with gui.auto-refresh enabled.
     */
    private BukkitTask refreshTask;

    public StatsGui(CrystalCounter plugin, Player viewer, PlayerStats targetStats) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.targetStats = targetStats;

        FileConfiguration config = plugin.getConfig();
        String title = MessageUtil.color(config.getString("gui.title", "&8» &dCrystal Statistics"));
        // Defaults to 45 slots, which is five rows. Bukkit rejects chest sizes that are not a
        // multiple of 9.
        int size = config.getInt("gui.size", 45);
        
        // The holder must exist before createInventory, and the inventory is linked back into it
        // afterwards. getInventory on the holder returns null between these two steps.
        StatsGuiHolder holder = new StatsGuiHolder();
        // The title is parsed once here, so refreshes update item text but never the title.
        this.inventory = Bukkit.createInventory(holder, size, MessageUtil.parse(title, targetStats));
        holder.setInventory(this.inventory);

        buildInventory();
    }

    public void open() {
        viewer.openInventory(inventory);
        
        // Start refresh task
        FileConfiguration config = plugin.getConfig();
        if (config.getBoolean("gui.auto-refresh", true)) {
            long ticks = config.getLong("gui.refresh-interval-ticks", 20L);
            // The delay and the period are both this many ticks; the default of 20 is about one
            // second at 20 ticks per second. The rebuild runs on the main server thread.
            refreshTask = Bukkit.getScheduler().runTaskTimer(plugin, this::buildInventory, ticks, ticks);
        }
    }

    public void stopRefresh() {
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel();
        }
    }

    /**
     * Overwrites only the slots named in config; any other slot keeps its earlier contents. Every
     * rebuild reuses the same targetStats object, so a refresh shows new values only when that
     * object itself has changed.
     */
    public void buildInventory() {
        FileConfiguration config = plugin.getConfig();
        
        // Fill background
        if (config.isConfigurationSection("items.filler")) {
            Material fillMat = Material.matchMaterial(config.getString("items.filler.material", "GRAY_STAINED_GLASS_PANE"));
            if (fillMat == null) fillMat = Material.GRAY_STAINED_GLASS_PANE;
            ItemStack filler = new ItemStack(fillMat);
            ItemMeta fillMeta = filler.getItemMeta();
            if (fillMeta != null) {
                fillMeta.setDisplayName(MessageUtil.parse(config.getString("items.filler.name", " "), targetStats));
                filler.setItemMeta(fillMeta);
            }
            // Slots outside the inventory are skipped; for example, slot 45 in a 45-slot inventory
            // is ignored. Filler goes in first, so a stat item set on the same slot later replaces
            // it.
            List<Integer> slots = config.getIntegerList("items.filler.slots");
            for (int slot : slots) {
                if (slot >= 0 && slot < inventory.getSize()) {
                    inventory.setItem(slot, filler);
                }
            }
        }

        // Stat items
        setItemFromConfig("items.placed", targetStats);
        setItemFromConfig("items.exploded", targetStats);
        setItemFromConfig("items.kills", targetStats);
        setItemFromConfig("items.deaths", targetStats);
        setItemFromConfig("items.kd", targetStats);
        setItemFromConfig("items.session", targetStats);
        
        // Player skull
        setPlayerHeadItem("items.player", targetStats);
    }
    
    /**
     * Places nothing when the path is absent or its slot is missing (default -1) or out of range.
     * An unknown material name falls back to STONE, and a missing lore list gives empty lore.
     */
    private void setItemFromConfig(String path, PlayerStats stats) {
        FileConfiguration config = plugin.getConfig();
        if (!config.contains(path)) return;
        
        int slot = config.getInt(path + ".slot", -1);
        if (slot < 0 || slot >= inventory.getSize()) return;
        
        String matName = config.getString(path + ".material", "STONE");
        Material mat = Material.matchMaterial(matName);
        if (mat == null) mat = Material.STONE;
        
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            String name = config.getString(path + ".name", "");
            meta.setDisplayName(MessageUtil.parse(name, stats));
            
            List<String> rawLore = config.getStringList(path + ".lore");
            List<String> lore = new ArrayList<>();
            for (String line : rawLore) {
                lore.add(MessageUtil.parse(line, stats));
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        
        inventory.setItem(slot, item);
    }
    
    /**
     * Follows the same rules as setItemFromConfig, but the item is always a player head whose
     * owner is looked up from the target's UUID.
     */
    private void setPlayerHeadItem(String path, PlayerStats stats) {
        FileConfiguration config = plugin.getConfig();
        if (!config.contains(path)) return;
        
        int slot = config.getInt(path + ".slot", -1);
        if (slot < 0 || slot >= inventory.getSize()) return;
        
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        // A PLAYER_HEAD item's meta is a SkullMeta, so the cast holds.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(stats.getUuid()));
            
            String name = config.getString(path + ".name", "");
            meta.setDisplayName(MessageUtil.parse(name, stats));
            
            List<String> rawLore = config.getStringList(path + ".lore");
            List<String> lore = new ArrayList<>();
            for (String line : rawLore) {
                lore.add(MessageUtil.parse(line, stats));
            }
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        
        inventory.setItem(slot, item);
    }
}
