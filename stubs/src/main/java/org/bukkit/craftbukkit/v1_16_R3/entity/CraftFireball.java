/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;

/** Flies straight on and explodes where it hits a block. */
public class CraftFireball extends CraftEntity implements Fireball {
    public CraftFireball(CraftWorld world, Location location) {
        super(world, EntityType.FIREBALL, location);
    }

    @Override
    public void tick() {
        super.tick();
        if (inBlock()) {
            world.createExplosion(getLocation(), 1.0F, true);
            remove();
        }
    }

    @Override
    protected double drag() {
        return 1.0;
    }
}
