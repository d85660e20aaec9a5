/*
 * Rains falling blocks of a configured material over the winner: each run drops options.amount
 * blocks at random points in a box around the starting position. It keeps going for options.times
 * runs or until the player stops winning.
 */
package me.quavitec.es.wineffects.effects.types;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Effects;
import me.quavitec.es.wineffects.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RainEffect {

    private final Main main;

    private final ConfigManager cm;

    private final PlayerData pdata;

    public RainEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
    }

    public void playEffect(final String effect, final Player p) {
        // The box reaches 40 blocks each way on x and z and runs from 10 to 60 blocks above the
        // player, all fixed at the start; a player at x 100 gets x values from 60 to 140.
        final int maxX = p.getLocation().getBlockX() + 40;
        final int maxZ = p.getLocation().getBlockZ() + 40;
        final int minX = p.getLocation().getBlockX() - 40;
        final int minZ = p.getLocation().getBlockZ() - 40;
        final int maxY = p.getLocation().getBlockY() + 60;
        final int minY = p.getLocation().getBlockY() + 10;
        final String type = cm.getConfiguration("effects").getString("Effects." + effect + ".options.material");
        new BukkitRunnable() {
            int i = 0;

            public void run() {
                if (i < cm.getConfiguration("effects").getInt("Effects." + effect + ".options.times")
                        && main.getEm().isWinning(pdata.getPlayer(p))) {
                    for (int j = 0; j < cm.getConfiguration("effects").getInt("Effects." + effect + ".options.amount"); j++) {
                        Location loc = new Location(p.getWorld(), Utils.randomNum(minX, maxX), Utils.randomNum(minY, maxY), Utils.randomNum(minZ, maxZ));
                        // Material.getMaterial needs the exact constant name. Each block is set to
                        // drop no item and is added to Effects.entities.
                        FallingBlock fallingBlock = p.getWorld().spawnFallingBlock(loc, Material.getMaterial(type), (byte) 0);
                        fallingBlock.setDropItem(false);
                        Effects.entities.add(fallingBlock);
                    }
                }
                else {
                    main.getEm().removeWinningPlayer(pdata.getPlayer(p));
                    cancel();
                }
                i++;
            }
        }.runTaskTimer(main, 0L, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.interval"));
    }
}
