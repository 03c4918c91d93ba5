package org.bukkit.entity;

// Stand-in of the Bukkit API (see README).
public class Projectile extends Entity {

    private final Entity shooter;

    public Projectile(Entity shooter) {
        super(EntityType.ARROW);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return this.shooter;
    }
}
