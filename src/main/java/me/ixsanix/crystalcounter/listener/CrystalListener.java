/*
 * Counts crystal activity into each player's stats. Placements are counted at once. Explosion and
 * kill credit use a tag instead: when a player hits a crystal directly or with a projectile, their
 * UUID is written into the crystal's persistent data under the plugin key, and the explosion and
 * death handlers read it back. The crystal handlers run at MONITOR with ignoreCancelled, so they
 * count only events no other plugin cancelled and never change the event. On quit, the player's
 * UUID is passed to unloadStats.
 */
package me.ixsanix.crystalcounter.listener;

import java.util.UUID;

import me.ixsanix.crystalcounter.CrystalCounter;
import me.ixsanix.crystalcounter.model.PlayerStats;
import me.ixsanix.crystalcounter.service.StatsService;

import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CrystalListener implements Listener {

    private final CrystalCounter plugin;
    private final StatsService statsService;

    public CrystalListener(CrystalCounter plugin, StatsService statsService) {
        this.plugin = plugin;
        this.statsService = statsService;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCrystalPlace(EntityPlaceEvent event) {
        if (event.getEntityType() != EntityType.END_CRYSTAL) return;
        // Crystals placed without a player are not counted.
        if (event.getPlayer() == null) return;
        Player player = event.getPlayer();
        PlayerStats stats = statsService.getStats(player);
        stats.incrementPlaced();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCrystalDamage(EntityDamageByEntityEvent event) {
        if (event.getEntityType() != EntityType.END_CRYSTAL) return;
        Player attacker = null;
        // Melee hits and projectiles shot by a player both count; any other damage leaves the tag
        // as it was. Each new hit overwrites the tag, so the last hitter gets the credit: if A
        // shoots the crystal and then B punches it, B's UUID is stored.
        if (event.getDamager() instanceof Player p) {
            attacker = p;
        } else if (event.getDamager() instanceof Projectile proj && proj.getShooter() instanceof Player p) {
            attacker = p;
        }

        if (attacker != null) {
            PersistentDataContainer pdc = event.getEntity().getPersistentDataContainer();
            pdc.set(plugin.getCrystalAttackerKey(), PersistentDataType.STRING, attacker.getUniqueId().toString());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCrystalExplode(EntityExplodeEvent event) {
        if (event.getEntityType() != EntityType.END_CRYSTAL) return;
        PersistentDataContainer pdc = event.getEntity().getPersistentDataContainer();
        // Crystals that no player hit carry no tag, so their explosions are not counted.
        if (!pdc.has(plugin.getCrystalAttackerKey(), PersistentDataType.STRING)) return;

        String uuidStr = pdc.get(plugin.getCrystalAttackerKey(), PersistentDataType.STRING);
        if (uuidStr == null) return;

        try {
            // A malformed tag makes fromString throw IllegalArgumentException; the catch below
            // skips the event. getPlayer returns null for an offline attacker, so their explosion
            // is not counted.
            UUID attackerUuid = UUID.fromString(uuidStr);
            Player attacker = plugin.getServer().getPlayer(attackerUuid);
            if (attacker != null) {
                PlayerStats stats = statsService.getStats(attacker);
                stats.incrementExploded();
            }
        } catch (IllegalArgumentException ignored) {}
    }

    /**
     * getStats runs for every death, but the victim's death is counted only when the last damage
     * came from an EnderCrystal. The kill goes to the tagged attacker if they are online and are
     * not the victim. For example, blowing yourself up with your own crystal adds 1 death and no
     * kill.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        PlayerStats victimStats = statsService.getStats(victim);
        
        if (victim.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent) {
            if (damageEvent.getDamager() instanceof EnderCrystal crystal) {
                victimStats.incrementDeaths();

                PersistentDataContainer pdc = crystal.getPersistentDataContainer();
                if (pdc.has(plugin.getCrystalAttackerKey(), PersistentDataType.STRING)) {
                    String uuidStr = pdc.get(plugin.getCrystalAttackerKey(), PersistentDataType.STRING);
                    if (uuidStr != null) {
                        try {
                            UUID attackerUuid = UUID.fromString(uuidStr);
                            // Keeps self-kills from counting as kills.
                            if (!attackerUuid.equals(victim.getUniqueId())) {
                                Player attacker = plugin.getServer().getPlayer(attackerUuid);
                                if (attacker != null) {
                                    PlayerStats attackerStats = statsService.getStats(attacker);
                                    attackerStats.incrementKills();
                                }
                            }
                        } catch (IllegalArgumentException ignored) {}
                    }
                }
            }
        }
    }

    /**
     * Hands the leaving player's UUID to unloadStats.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        statsService.unloadStats(event.getPlayer().getUniqueId());
    }
}
