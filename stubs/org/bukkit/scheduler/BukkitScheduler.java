package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in of the Bukkit API (see README).
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, this.currentTick + delay, period);
        this.tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Runs on the ticking thread too, so that a tick ends with every task that was due done.
     */
    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.currentTick++;
            this.tasks.removeIf(BukkitTask::isCancelled);
            for (BukkitTask task : new ArrayList<>(this.tasks)) {
                task.runIfDue(this.currentTick);
            }
        }
    }
}
