/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    /** Null while the player is offline. */
    Player getPlayer();
}
