/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemMeta;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

/** Flies up and bursts after a flight that its power lengthens; detonate bursts it at once (the burst is not drawn). */
public class CraftFirework extends CraftEntity implements Firework {
    private FireworkMeta meta = (FireworkMeta) CraftItemMeta.forType(Material.FIREWORK_ROCKET);
    private int age;

    public CraftFirework(CraftWorld world, Location location) {
        super(world, EntityType.FIREWORK, location);
        setVelocity(new Vector(0, 0.5, 0));
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return (FireworkMeta) meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta newMeta) {
        meta = (FireworkMeta) newMeta.clone();
    }

    @Override
    public void detonate() {
        remove();
    }

    @Override
    public void tick() {
        super.tick();
        if (++age > 10 * (1 + meta.getPower())) {
            remove();
        }
    }

    @Override
    protected double drag() {
        return 1.0;
    }
}
