package org.bukkit.command;

// Stand-in of the Bukkit API (see README).
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
