/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Tick-driven tasks, run in the order they were scheduled; asynchronous ones get their own thread. */
public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextId = 1;
    private long currentTick;

    CraftScheduler(CraftServer server) {
        this.server = server;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 1, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task t = new Task(nextId++, plugin, task, currentTick + Math.max(delay, 1), period == 0 ? 1 : period);
        tasks.add(t);
        return t;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task t;
        synchronized (this) {
            t = new Task(nextId++, plugin, task, -1, -1);
        }
        // Each asynchronous task starts at once on a new daemon thread, where CraftBukkit hands it
        // to a shared pool of worker threads.
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Throwable ex) {
                server.report("Async task #" + t.id + " for " + plugin.getName() + " generated an exception", ex);
            }
        }, "Async task #" + t.id);
        thread.setDaemon(true);
        thread.start();
        return t;
    }

    synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.owner == plugin);
    }

    /** One tick: runs each task that is due; a repeating one is due again period ticks later. */
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : tasks) {
                if (t.nextRun <= currentTick) {
                    due.add(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            try {
                t.runnable.run();
            } catch (Throwable ex) {
                server.report("Task #" + t.id + " for " + t.owner.getName() + " generated an exception", ex);
            }
            synchronized (this) {
                if (t.period > 0 && !t.cancelled) {
                    t.nextRun = currentTick + t.period;
                } else {
                    tasks.remove(t);
                }
            }
        }
        synchronized (this) {
            tasks.removeIf(t -> t.cancelled);
        }
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
