package org.bukkit.entity;

import org.bukkit.persistence.PersistentDataContainer;

// Stand-in of the Bukkit API (see README).
public class Entity {

    private final EntityType type;
    private final PersistentDataContainer container = new PersistentDataContainer();

    /**
     * Bukkit's Entity is an interface; this stub is a class built with its type.
     */
    public Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return this.type;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return this.container;
    }
}
