package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

// Stand-in of the Bukkit API (see README).
public class EntityPlaceEvent extends EntityEvent {

    private final Player player;

    public EntityPlaceEvent(Entity entity, Player player) {
        super(entity);
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }
}
