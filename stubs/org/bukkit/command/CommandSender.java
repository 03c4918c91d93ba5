package org.bukkit.command;

// Stand-in of the Bukkit API (see README).
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
