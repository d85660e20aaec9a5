/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.entity;

public interface Horse extends Entity {
    void setTamed(boolean tamed);
}
