/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_EXPLODE, BLOCK_NOTE_BLOCK_PLING, ENTITY_FIREWORK_ROCKET_LAUNCH, BLOCK_LAVA_POP, ENTITY_PLAYER_LEVELUP
}
