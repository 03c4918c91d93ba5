package org.bukkit.plugin;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in of the Bukkit API (see README).
public class PluginManager {

    private record RegisteredHandler(Listener listener, Method method, EventHandler annotation) {
    }

    private final File folder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    public PluginManager(File folder) {
        this.folder = folder;
    }

    /**
     * Builds the plug-in from the main class that its plugin.yml names, with its data folder in the
     * server's plugins folder.
     */
    public void loadPlugin(String pluginYml) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile();
        description.load(new StringReader(pluginYml));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main", null)).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(this.folder, description.getName()));
        this.plugins.put(description.getName(), plugin);
    }

    public void enablePlugins() {
        this.plugins.values().forEach(JavaPlugin::onEnable);
    }

    public void disablePlugins() {
        List<JavaPlugin> loaded = new ArrayList<>(this.plugins.values());
        for (int i = loaded.size() - 1; i >= 0; i--) {
            loaded.get(i).onDisable();
        }
    }

    public JavaPlugin getPlugin(String name) {
        return this.plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return this.plugins.values();
    }

    /**
     * The plugin argument is ignored, so these handlers outlive the plug-in's disabling, where
     * Bukkit unregisters a disabled plug-in's listeners.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                this.handlers.add(new RegisteredHandler(listener, method, annotation));
            }
        }
        // A stable sort, so handlers of one priority keep the order they were registered in.
        this.handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    public <T extends Event> T callEvent(T event) {
        for (RegisteredHandler handler : this.handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.annotation().ignoreCancelled() && event.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops dispatch and reaches the caller, where Bukkit logs
                // it and goes on to the next handler.
                throw new IllegalStateException(e.getCause());
            }
        }
        return event;
    }
}
