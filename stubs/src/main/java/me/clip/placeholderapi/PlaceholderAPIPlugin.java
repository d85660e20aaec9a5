/* Stand-in for the PlaceholderAPI plug-in itself: it only has to be present and enabled. */
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
