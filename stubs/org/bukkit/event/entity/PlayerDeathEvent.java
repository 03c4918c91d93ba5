package org.bukkit.event.entity;

import org.bukkit.entity.Player;

// Stand-in of the Bukkit API (see README).
public class PlayerDeathEvent extends EntityEvent {

    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
