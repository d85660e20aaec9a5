/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}
