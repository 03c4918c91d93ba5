package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

// Stand-in of the Bukkit API (see README).
public class EntityExplodeEvent extends EntityEvent {

    public EntityExplodeEvent(Entity entity) {
        super(entity);
    }
}
