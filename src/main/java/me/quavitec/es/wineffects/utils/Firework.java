/*
 * Spawns one firework entity at a location with a single burst effect of a random colour. Both
 * public methods go through the private spawn helper, and the instant variant detonates the
 * returned entity straight away instead of letting it fly.
 */
package me.quavitec.es.wineffects.utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {

    public static void SpawnFirework(Location loc) {
        spawn(loc);
    }

    /**
     * Spawns the same firework and makes it explode at once.
     */
    public static void SpawnInstantFirework(Location loc) {
        spawn(loc).detonate();
    }

    /**
     * One burst of a random colour, power 1.
     */
    private static org.bukkit.entity.Firework spawn(Location loc) {
        org.bukkit.entity.Firework fw = loc.getWorld().spawn(loc, org.bukkit.entity.Firework.class);
        FireworkMeta meta = fw.getFireworkMeta();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // nextInt(256) gives 0 to 255 for each channel, the whole range fromRGB accepts.
        org.bukkit.Color color = org.bukkit.Color.fromRGB(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        meta.addEffect(org.bukkit.FireworkEffect.builder().withColor(color).with(org.bukkit.FireworkEffect.Type.BURST).build());
        meta.setPower(1);
        fw.setFireworkMeta(meta);
        return fw;
    }
}
