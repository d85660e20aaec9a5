/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityExplodeEvent;

public class CraftEnderDragon extends CraftEntity implements EnderDragon {
    private Phase phase = Phase.HOVER;

    public CraftEnderDragon(CraftWorld world, Location location) {
        super(world, EntityType.ENDER_DRAGON, location);
    }

    @Override
    public void setPhase(Phase newPhase) {
        phase = newPhase;
    }

    /** Moves, then breaks the blocks it touches unless the EntityExplodeEvent fired for it is cancelled. */
    @Override
    public void tick() {
        super.tick();
        List<Block> touched = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block b = world.getBlockAt((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
                    if (b.getType() != Material.AIR) {
                        touched.add(b);
                    }
                }
            }
        }
        if (!touched.isEmpty() && !world.getServer().callEvent(new EntityExplodeEvent(this)).isCancelled()) {
            for (Block b : touched) {
                b.setType(Material.AIR);
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + " phase " + phase;
    }
}
