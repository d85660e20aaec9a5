/*
 * Tracks which players are currently showing a win effect and hands each start to the effect class
 * named by that effect's type in the effects configuration. startEffect marks the player as
 * winning first. The effect classes poll isWinning and call removeWinningPlayer when they finish,
 * so the winning list is the shared stop signal. startRunnables starts one repeating task every 3
 * ticks that pushes ridden mounts along the rider's gaze and spins and moves the entities in the
 * entities map.
 */
package me.quavitec.es.wineffects.effects;

import java.util.ArrayList;
import java.util.HashMap;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.effects.types.BlockDestroyerEffect;
import me.quavitec.es.wineffects.effects.types.FireworkEffect;
import me.quavitec.es.wineffects.effects.types.FloorChangeEffect;
import me.quavitec.es.wineffects.effects.types.RainEffect;
import me.quavitec.es.wineffects.effects.types.ToyStickEffect;
import me.quavitec.es.wineffects.effects.types.VolcanEffect;
import me.quavitec.es.wineffects.player.WEPlayer;
import me.quavitec.es.wineffects.utils.Effects;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class EffectsManager {

    private final Main main;

    private final ConfigManager cm;

    private final PlayerData pdata;

    private final FireworkEffect fe;
    private final VolcanEffect vc;
    private final FloorChangeEffect fch;
    private final RainEffect re;
    private final BlockDestroyerEffect bde;
    private final ToyStickEffect tse;


    /**
     * Players with an effect running. contains and remove go by equals, and remove takes out one
     * entry per call.
     */
    private final ArrayList<WEPlayer> wineffectplayers = new ArrayList<>();
    /**
     * Maps each rider to their mount; the block destroyer effect fills it and the task in
     * startRunnables steers it.
     */
    public HashMap<Player, Entity> mounts = new HashMap<>();
    /**
     * Maps each entity to the location whose direction drives it; the task moves each entity along
     * that direction on every run.
     */
    public HashMap<Entity, Location> entities = new HashMap<>();


    public EffectsManager(Main main, ConfigManager cm, PlayerData pdata, FireworkEffect fe, VolcanEffect vc, FloorChangeEffect fch, RainEffect re, BlockDestroyerEffect bde, ToyStickEffect tse) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
        this.fe = fe;
        this.vc = vc;
        this.fch = fch;
        this.re = re;
        this.bde = bde;
        this.tse = tse;
    }



    public Boolean isWinning(WEPlayer wp) {
        return wineffectplayers.contains(wp);
    }

    public void removeWinningPlayer(WEPlayer wp) { wineffectplayers.remove(wp);}

    public void startEffect(WEPlayer wp) {
        wineffectplayers.add(wp);
        final String effect = wp.getWinEffect();
        // Read from Effects.<name>.type; each case passes the effect name on, so the chosen class
        // reads its own options under that same key.
        final String type = cm.getConfiguration("effects").getString("Effects." + effect + ".type");

        switch (type) {
            case "fireworks":
                fe.playEffect(effect, wp.getPlayer());
                break;
            case "volcan":
                vc.playEffect(effect, wp.getPlayer());
                break;
            case "floorchange":
                fch.playEffect(effect, wp.getPlayer());
                break;
            case "rain":
                re.playEffect(effect, wp.getPlayer());
                break;
            case "blockdestroyer":
                bde.playEffect(effect, wp.getPlayer());
                break;
            case "toystick":
                tse.playEffect(effect, wp.getPlayer());
                break;
        }
    }


    public void startRunnables() {
        new BukkitRunnable() {
            public void run() {
                for (Player p : mounts.keySet()) {
                    Entity e = mounts.get(p);
                    Vector vec = p.getLocation().getDirection();
                    // The mount's velocity is the rider's look direction scaled by 0.7, so a unit
                    // direction (0, 0, 1) becomes (0, 0, 0.7).
                    e.setVelocity(vec.multiply(0.7));
                }
                if (!entities.isEmpty()) {
                    for (Entity e : entities.keySet()) {
                        if (entities.containsKey(e)) {
                            // Each run adds 12 degrees of yaw, so at one run per 3 ticks the
                            // entity turns a full 360 degrees every 30 runs, which is 90 ticks.
                            main.unms.setEntityDirectionHead(e, e.getLocation().getYaw() + 12);
                            Vector vec = entities.get(e).getDirection();
                            e.setVelocity(vec.multiply(0.7));
                            Effects.toyStickCheckBlocks(e, 5);
                        }
                    }
                }
            }
        }.runTaskTimer(main, 0, 3);
    }

}
