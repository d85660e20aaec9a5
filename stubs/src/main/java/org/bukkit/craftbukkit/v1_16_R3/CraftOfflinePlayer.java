/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** A player known by name only; its UUID follows the offline-mode rule, as an online player's does. */
public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final String name;

    public CraftOfflinePlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return CraftPlayer.offlineUuid(name);
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(name);
    }
}
