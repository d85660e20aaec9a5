/*
 * Launches fireworks at the winner's current position from a repeating task, one every
 * options.interval ticks, up to options.amount of them. It stops early once the player is no
 * longer winning.
 */
package me.quavitec.es.wineffects.effects.types;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Firework;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class FireworkEffect {

    private final Main main;

    private final ConfigManager cm;

    private final PlayerData pdata;

    public FireworkEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
    }

    public void playEffect(final String effect, final Player p) {
        new BukkitRunnable() {
            int i = 0;

            public void run() {
                // Both limits are checked before each launch: with amount 3, the runs with i = 0,
                // 1 and 2 launch, and the fourth run clears the winning flag and cancels.
                if (i < cm.getConfiguration("effects").getInt("Effects." + effect + ".options.amount")
                        && main.getEm().isWinning(pdata.getPlayer(p))) {
                    // The instantfirework option chooses the instant variant over the normal
                    // launch.
                    if (cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.instantfirework")) {
                        Firework.SpawnInstantFirework(p.getLocation());
                    } else {
                        Firework.SpawnFirework(p.getLocation());
                    }
                } else {
                    main.getEm().removeWinningPlayer(pdata.getPlayer(p));
                    cancel();
                }
                ++i;
            }
        }.runTaskTimer(main, 0L, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.interval"));
    }
}
