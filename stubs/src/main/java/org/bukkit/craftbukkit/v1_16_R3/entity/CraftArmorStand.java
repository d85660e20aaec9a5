/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class CraftArmorStand extends CraftEntity implements ArmorStand {
    private boolean arms;
    private boolean visible = true;
    private boolean small;

    public CraftArmorStand(CraftWorld world, Location location) {
        super(world, EntityType.ARMOR_STAND, location);
    }

    @Override
    public void setArms(boolean newArms) {
        arms = newArms;
    }

    @Override
    public void setVisible(boolean newVisible) {
        visible = newVisible;
    }

    @Override
    public void setSmall(boolean newSmall) {
        small = newSmall;
    }

    @Override
    public String toString() {
        return super.toString() + " facing " + getLocation().getYaw() + (small ? " small" : "") + (visible ? "" : " invisible") + (arms ? " with arms" : "");
    }
}
