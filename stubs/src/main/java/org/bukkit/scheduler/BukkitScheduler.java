/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs on the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /** Runs after delay ticks (at least one). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    /** Runs after delay ticks (at least one), then every period ticks. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /** Runs at once on its own thread. */
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
