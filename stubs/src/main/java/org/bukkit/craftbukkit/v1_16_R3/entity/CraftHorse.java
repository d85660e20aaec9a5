/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;

public class CraftHorse extends CraftEntity implements Horse {
    private boolean tamed;

    public CraftHorse(CraftWorld world, Location location) {
        super(world, EntityType.HORSE, location);
    }

    @Override
    public void setTamed(boolean newTamed) {
        tamed = newTamed;
    }

    @Override
    public String toString() {
        return super.toString() + (tamed ? " tamed" : "");
    }
}
