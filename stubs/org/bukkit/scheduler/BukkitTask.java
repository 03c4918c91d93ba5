package org.bukkit.scheduler;

// Stand-in of the Bukkit API (see README).
public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable task, long firstRun, long period) {
        this.task = task;
        this.nextRun = firstRun;
        this.period = period;
    }

    void runIfDue(long tick) {
        if (!this.cancelled && tick == this.nextRun) {
            // Period 0 runs once here; Bukkit treats 0 as every tick.
            this.nextRun += this.period;
            this.task.run();
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
