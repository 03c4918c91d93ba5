package org.bukkit.persistence;

// Stand-in of the Bukkit API (see README).
public record PersistentDataType<T>(Class<T> type) {

    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
}
