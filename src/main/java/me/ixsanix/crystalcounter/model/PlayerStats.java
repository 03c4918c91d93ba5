/*
 * Keeps one player's crystal counters in two sets: all-time totals given at construction, and
 * session counts that start at zero. Each increment method bumps the matching total and session
 * counter together and marks the object dirty, so a saver can check isDirty, write the totals and
 * then call setClean. The counter methods share the object's lock, so concurrent increments and
 * reads see consistent values. K/D ratios are formatted to two decimals, or read from
 * configuration when deaths are zero.
 */
package me.ixsanix.crystalcounter.model;

import java.text.DecimalFormat;
import java.util.UUID;

import me.ixsanix.crystalcounter.CrystalCounter;

public class PlayerStats {

    private final UUID uuid;
    private String name;

    private long crystalsPlaced;
    private long crystalsExploded;
    private long crystalKills;
    private long crystalDeaths;

    private long sessionPlaced;
    private long sessionExploded;
    private long sessionKills;
    private long sessionDeaths;

    /**
     * Set by every increment and cleared only by setClean, so a freshly built object counts as
     * already saved.
     */
    private boolean dirty = false;

    /**
     * Session counters begin at zero whatever totals are passed, so session figures count only
     * increments made on this object.
     */
    public PlayerStats(UUID uuid, String name, long placed, long exploded, long kills, long deaths) {
        this.uuid = uuid;
        this.name = name;
        this.crystalsPlaced = placed;
        this.crystalsExploded = exploded;
        this.crystalKills = kills;
        this.crystalDeaths = deaths;
        this.sessionPlaced = 0;
        this.sessionExploded = 0;
        this.sessionKills = 0;
        this.sessionDeaths = 0;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized long getCrystalsPlaced() {
        return crystalsPlaced;
    }

    public synchronized long getCrystalsExploded() {
        return crystalsExploded;
    }

    public synchronized long getCrystalKills() {
        return crystalKills;
    }

    public synchronized long getCrystalDeaths() {
        return crystalDeaths;
    }

    public synchronized long getSessionPlaced() {
        return sessionPlaced;
    }

    public synchronized long getSessionExploded() {
        return sessionExploded;
    }

    public synchronized long getSessionKills() {
        return sessionKills;
    }

    public synchronized long getSessionDeaths() {
        return sessionDeaths;
    }

    public synchronized void incrementPlaced() {
        this.crystalsPlaced++;
        this.sessionPlaced++;
        this.dirty = true;
    }

    public synchronized void incrementExploded() {
        this.crystalsExploded++;
        this.sessionExploded++;
        this.dirty = true;
    }

    public synchronized void incrementKills() {
        this.crystalKills++;
        this.sessionKills++;
        this.dirty = true;
    }

    public synchronized void incrementDeaths() {
        this.crystalDeaths++;
        this.sessionDeaths++;
        this.dirty = true;
    }

    /**
     * With zero deaths the ratio is undefined, so the configured text is returned, or N/A if
     * unset; otherwise 7 kills over 2 deaths gives 3.5, printed as 3.50.
     */
    public synchronized String getKDRatio() {
        if (crystalDeaths == 0) {
            return CrystalCounter.getInstance().getConfig()
                    .getString("settings.kd-no-deaths", "N/A");
        }
        double kd = (double) crystalKills / crystalDeaths;
        return new DecimalFormat("0.00").format(kd);
    }

    /**
     * Same rule on the session counters only; 1 kill and 3 deaths give 0.333, printed as 0.33.
     */
    public synchronized String getSessionKDRatio() {
        if (sessionDeaths == 0) {
            return CrystalCounter.getInstance().getConfig()
                    .getString("settings.kd-no-deaths", "N/A");
        }
        double kd = (double) sessionKills / sessionDeaths;
        return new DecimalFormat("0.00").format(kd);
    }

    public synchronized boolean isDirty() {
        return dirty;
    }

    /**
     * Clears only the flag and leaves every counter as it is.
     */
    public synchronized void setClean() {
        this.dirty = false;
    }
}
