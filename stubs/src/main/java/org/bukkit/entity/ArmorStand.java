/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.entity;

public interface ArmorStand extends Entity {
    void setArms(boolean arms);

    void setVisible(boolean visible);

    void setSmall(boolean small);
}
