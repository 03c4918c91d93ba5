package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

// Stand-in of the Bukkit API (see README).
public class EntityDamageByEntityEvent extends EntityEvent {

    private final Entity damager;

    /**
     * No damage amount or cause, unlike Bukkit.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity entity) {
        super(entity);
        this.damager = damager;
    }

    public Entity getDamager() {
        return this.damager;
    }
}
