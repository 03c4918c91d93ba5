package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in of the Bukkit API (see README).
public class FileConfiguration {

    private Object root;

    public void load(Reader reader) {
        this.root = new Yaml().load(reader);
    }

    private Object get(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    private List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : List.of();
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public List<Integer> getIntegerList(String path) {
        // Keeps only numeric entries; Bukkit also parses numeric strings and characters.
        return getList(path).stream().filter(Number.class::isInstance).map(number -> ((Number) number).intValue()).toList();
    }

    public List<String> getStringList(String path) {
        // Turns every entry into text, where Bukkit keeps only strings and primitive wrappers.
        return getList(path).stream().map(String::valueOf).toList();
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof Map;
    }
}
