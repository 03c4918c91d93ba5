package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

// Stand-in of the Bukkit API (see README).
public class JavaPlugin {

    private final Map<String, Command> commands = new HashMap<>();
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /**
     * Called by the plug-in manager once it has built the plug-in.
     */
    public void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return this.description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public Logger getLogger() {
        return this.logger;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void saveDefaultConfig() {
        File file = new File(this.dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        this.dataFolder.mkdirs();
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(bundled, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            reloadConfig();
        }
        return this.config;
    }

    /**
     * A missing or unreadable config.yml leaves the config empty, so every read gets its default.
     */
    public void reloadConfig() {
        // Unlike Bukkit, the bundled config.yml is not set as defaults, so a key missing from the
        // file gets the caller's default, not the bundled value.
        this.config = new FileConfiguration();
        try (Reader reader = Files.newBufferedReader(new File(this.dataFolder, "config.yml").toPath())) {
            this.config.load(reader);
        } catch (IOException e) {
            this.logger.warning("Could not read config.yml: " + e);
        }
    }

    /**
     * Only a command that plugin.yml declares exists.
     */
    public Command getCommand(String name) {
        return this.description.contains("commands." + name) ? this.commands.computeIfAbsent(name, key -> new Command()) : null;
    }
}
