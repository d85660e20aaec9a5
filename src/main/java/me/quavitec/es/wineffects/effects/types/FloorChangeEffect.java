/*
 * Turns the ground around the winner into a configured material in a square that grows by one
 * block on each run, and plays a configured sound at every step. It stops after options.radius
 * runs or when the player stops winning.
 */
package me.quavitec.es.wineffects.effects.types;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FloorChangeEffect {

    private final ConfigManager cm;

    private final Main main;

    private final PlayerData pdata;

    public FloorChangeEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.cm = cm;
        this.main = main;
        this.pdata = pdata;
    }


    public void playEffect(final String effect, final Player p) {
        // The centre is fixed where the player stood when the effect started, so the square stays
        // in place while the player moves.
        Location l = p.getLocation();
        double pX = l.getX();
        double pY = l.getY();
        double pZ = l.getZ();
        final String mat = cm.getConfiguration("effects").getString("Effects." + effect + ".options.Material");
        final int radius = cm.getConfiguration("effects").getInt("Effects." + effect + ".options.radius");
        final int height = cm.getConfiguration("effects").getInt("Effects." + effect + ".options.height");
        new BukkitRunnable() {
            int i = 0;

            public void run() {
                if (i < radius && main.getEm().isWinning(pdata.getPlayer(p))) {
                    p.playSound(p.getLocation(), Sound.valueOf(cm.getConfiguration("effects").getString("Effects." + effect + ".options.sound")), 100.0F, 1.0F);
                    // On run i the square spans -i..i on x and z and -height..height on y; run 2
                    // with height 1 covers 5 by 3 by 5 = 75 blocks, so the inner rings are visited
                    // again on every run.
                    for (int x = -i; x <= i; x++) {
                        for (int y = -height; y <= height; y++) {
                            for (int z = -i; z <= i; z++) {
                                Block b = p.getWorld().getBlockAt((int)Math.floor(pX) + x, (int)Math.floor(pY) + y, (int)Math.floor(pZ) + z);
                                // Air stays air and blocks already of the material are skipped, so
                                // only non-air blocks of another type change.
                                if (!b.getType().equals(Material.AIR) &&
                                        !b.getType().equals(Material.getMaterial(mat)))
                                    b.setType(Material.getMaterial(mat));
                            }
                        }
                    }
                } else {
                    main.getEm().removeWinningPlayer(pdata.getPlayer(p));
                    cancel();
                }
                i++;
            }
        }.runTaskTimer(main, 0L, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.interval"));
    }
}
