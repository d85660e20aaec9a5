/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.entity;

public interface EnderDragon extends Entity {
    enum Phase {
        CIRCLING, HOVER
    }

    void setPhase(Phase phase);
}
