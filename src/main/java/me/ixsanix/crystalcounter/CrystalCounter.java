/*
 * Sets up the plugin and tears it down. On enable it writes the default config, initialises
 * MessageUtil and creates the key that tags crystals with their attacker. It then opens the
 * database and builds one StatsService, which the crystal and GUI listeners, the cstats command
 * and the optional PlaceholderAPI hook all share. On disable the stats service saves and shuts
 * down first and the database closes after it, so those saves still have an open connection.
 */
package me.ixsanix.crystalcounter;

import me.ixsanix.crystalcounter.command.StatsCommand;
import me.ixsanix.crystalcounter.database.DatabaseManager;
import me.ixsanix.crystalcounter.hook.PAPIExpansion;
import me.ixsanix.crystalcounter.listener.CrystalListener;
import me.ixsanix.crystalcounter.listener.GuiListener;
import me.ixsanix.crystalcounter.service.StatsService;
import me.ixsanix.crystalcounter.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public final class CrystalCounter extends JavaPlugin {

    /**
     * Set at the start of onEnable, so getInstance returns null until the plugin has been enabled.
     */
    private static CrystalCounter instance;
    private DatabaseManager databaseManager;
    private StatsService statsService;
    private NamespacedKey crystalAttackerKey;

    @Override
    public void onEnable() {
        instance = this;
        
        saveDefaultConfig();
        MessageUtil.init(this);
        
        // Must exist before CrystalListener is registered, because its handlers read this key on
        // every crystal damage, explosion and death.
        this.crystalAttackerKey = new NamespacedKey(this, "crystal_attacker");
        
        this.databaseManager = new DatabaseManager(this);
        this.databaseManager.initialize();
        
        this.statsService = new StatsService(this, this.databaseManager);
        
        getServer().getPluginManager().registerEvents(new CrystalListener(this, this.statsService), this);
        getServer().getPluginManager().registerEvents(new GuiListener(this.statsService), this);
        
        StatsCommand commandExecutor = new StatsCommand(this, this.statsService);
        // getCommand returns null when cstats is not declared in plugin.yml; the check keeps
        // enabling from failing, and the command simply does not exist.
        if (getCommand("cstats") != null) {
            getCommand("cstats").setExecutor(commandExecutor);
            getCommand("cstats").setTabCompleter(commandExecutor);
        }
        
        // The hook is only built and registered when a plugin named PlaceholderAPI is loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PAPIExpansion(this, this.statsService).register();
            getLogger().info("PlaceholderAPI hook registered.");
        }
        
        getLogger().info("CrystalCounter enabled successfully.");
    }

    @Override
    public void onDisable() {
        // The null checks cover an onEnable that stopped before these fields were assigned.
        if (this.statsService != null) {
            this.statsService.saveAllAndShutdown();
        }
        
        if (this.databaseManager != null) {
            this.databaseManager.close();
        }
        
        getLogger().info("CrystalCounter disabled.");
    }

    public static CrystalCounter getInstance() {
        return instance;
    }

    public NamespacedKey getCrystalAttackerKey() {
        return crystalAttackerKey;
    }
}
