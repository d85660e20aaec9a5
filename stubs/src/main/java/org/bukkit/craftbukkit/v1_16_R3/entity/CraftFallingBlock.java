/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.util.Vector;

public class CraftFallingBlock extends CraftEntity implements FallingBlock {
    private final Material material;

    public CraftFallingBlock(CraftWorld world, Location location, Material material) {
        super(world, EntityType.FALLING_BLOCK, location);
        this.material = material;
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public void setDropItem(boolean drop) {
        // a falling block here always lands, so it never breaks into an item
    }

    /** Falls; on reaching a solid block it lands on top of it (EntityChangeBlockEvent) and is gone. */
    @Override
    public void tick() {
        velocity = new Vector(velocity.getX(), velocity.getY() - 0.04, velocity.getZ());
        super.tick();
        if (y < 0) {
            remove();
        } else if (inBlock()) {
            int by = (int) Math.floor(y);
            while (world.getType((int) Math.floor(x), by, (int) Math.floor(z)) != Material.AIR) {
                by++;
            }
            Block block = world.getBlockAt((int) Math.floor(x), by, (int) Math.floor(z));
            if (!world.getServer().callEvent(new EntityChangeBlockEvent(this, block)).isCancelled()) {
                block.setType(material);
            }
            remove();
        }
    }

    @Override
    protected double drag() {
        return 0.98;
    }

    @Override
    public String toString() {
        return "FALLING_BLOCK " + material + " at " + getLocation();
    }
}
