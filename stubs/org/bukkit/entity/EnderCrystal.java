package org.bukkit.entity;

// Stand-in of the Bukkit API (see README).
public class EnderCrystal extends Entity {

    public EnderCrystal() {
        super(EntityType.END_CRYSTAL);
    }
}
