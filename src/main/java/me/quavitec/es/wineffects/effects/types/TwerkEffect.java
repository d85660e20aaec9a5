/*
 * Spawns fireworks at a player's location on a repeating task, reading the shot count, tick
 * interval and firework kind for the named effect from the "effects" configuration; the task ends,
 * and drops the player from the winning set, once the count is reached or the player stops
 * winning.
 */
package me.quavitec.es.wineffects.effects.types;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Firework;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TwerkEffect {

    private final Main main;
    private final ConfigManager cm;
    private final PlayerData pdata;

    public TwerkEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
    }

    public void playEffect(final String effect, final Player p) {

        // The first run happens immediately (delay 0), then every "interval" ticks.
        new BukkitRunnable() {
            // Counts runs so far; with amount 3, fireworks fire at i = 0, 1 and 2, and the run at
            // i = 3 cancels.
            int i = 0;
            @Override
            public void run() {

                // The configuration is read again on each run, so changed values apply to a task
                // that is already running.
                if (i >= cm.getConfiguration("effects").getInt("Effects." + effect + ".options.amount") || !main.getEm().isWinning(pdata.getPlayer(p))) {
                    main.getEm().removeWinningPlayer(pdata.getPlayer(p));
                    this.cancel();
                } else {
                    if (cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.instantfirework")) {
                        Firework.SpawnInstantFirework(p.getLocation());
                    } else {
                        Firework.SpawnFirework(p.getLocation());
                    }
                }
                i++;
            }
        }.runTaskTimer(main, 0, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.interval"));

    }

}
