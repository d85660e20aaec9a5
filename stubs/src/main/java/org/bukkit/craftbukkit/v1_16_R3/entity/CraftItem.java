/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private final ItemStack item;

    public CraftItem(CraftWorld world, Location location, ItemStack item) {
        super(world, EntityType.DROPPED_ITEM, location);
        this.item = new ItemStack(item);
    }

    @Override
    public ItemStack getItemStack() {
        return item;
    }

    @Override
    public String toString() {
        return "DROPPED_ITEM " + item.getType() + " at " + getLocation();
    }
}
