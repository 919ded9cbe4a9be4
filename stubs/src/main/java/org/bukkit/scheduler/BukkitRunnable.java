// Stand-in for the Bukkit API (stubs/): a task, and the server's scheduler of ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

    private static final List<BukkitRunnable> TASKS = new ArrayList<>();
    private static long currentTick;

    private long dueTick;
    private long period;
    private boolean cancelled;

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return runTaskTimer(plugin, delay, 0);
    }

    /** A delay of 0 runs the task on the next tick; a period of 0 runs it once. */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // Scheduling again queues the task twice, where Bukkit throws IllegalStateException.
        this.dueTick = currentTick + Math.max(delay, 1);
        this.period = period;
        TASKS.add(this);
        return this;
    }

    @Override
    public void cancel() {
        // Bukkit throws if the task was never scheduled; here it never throws.
        cancelled = true;
    }

    /** The server's part: one tick, which runs every task that is due and drops the cancelled ones. */
    public static void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(TASKS)) {
            if (task.cancelled || task.dueTick > currentTick) continue;
            task.run();
            if (task.period > 0) task.dueTick += task.period;
            else task.cancel();
        }
        TASKS.removeIf(task -> task.cancelled);
    }
}
