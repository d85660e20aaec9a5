/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
