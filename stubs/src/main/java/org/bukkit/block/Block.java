/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    Location getLocation();

    World getWorld();
}
