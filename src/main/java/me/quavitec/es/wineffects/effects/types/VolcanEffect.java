/*
 * Runs a win effect as a repeating task that, on each interval, plays a configured sound at the
 * player and then drops either a falling block or a mob around them. Every setting is read from
 * the "effects" configuration under Effects.<effect>.options on each run, so the sound, type and
 * material are looked up again every interval. The task keeps going while its run counter is below
 * the configured amount and the player is still marked as winning in the effect manager. Once
 * either condition fails, it removes the player from the winning set and cancels itself.
 */
package me.quavitec.es.wineffects.effects.types;

import java.util.ArrayList;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Effects;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Holds only its collaborators, so one instance can start any number of independent effect tasks.
 */
public class VolcanEffect {

    private final Main main;
    private final ConfigManager cm;
    private final PlayerData pdata;

    public VolcanEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
    }

    public void playEffect(final String effect, final Player p) {
        // Starts with a delay of 0, so the first spawn happens at once; later runs follow every
        // "interval" ticks.
        new BukkitRunnable() {

            // Counts the runs of this task only; each call to playEffect gets its own counter.
            int i = 0;

            @Override
            public void run() {
                // Example: amount 5 and interval 10 spawn at ticks 0, 10, 20, 30 and 40. The run
                // at tick 50 sees i = 5 and ends the effect.
                if (i < cm.getConfiguration("effects").getInt("Effects." + effect + ".options.amount") && main.getEm().isWinning(pdata.getPlayer(p))) {
                    String type = cm.getConfiguration("effects").getString("Effects." + effect + ".options.type");
                    // Volume 100 and pitch 1 are fixed. The sound name must match a Sound
                    // constant, because Sound.valueOf does the lookup.
                    p.playSound(p.getLocation(), Sound.valueOf(cm.getConfiguration("effects").getString("Effects." + effect + ".options.sound")), 100 , 1);
                    switch(type) {
                        case "BLOCK":
                            String mat = cm.getConfiguration("effects").getString("Effects." + effect + ".options.material");
                            // b is true unless the material name is wool or stained glass, in
                            // plain or LEGACY_ form and in any letter case; only those two names
                            // get the special mapping below.
                            boolean b = !mat.equalsIgnoreCase("WOOL") && !mat.equalsIgnoreCase("LEGACY_WOOL") && !mat.equalsIgnoreCase("STAINED_GLASS") && !mat.equalsIgnoreCase("LEGACY_STAINED_GLASS");
                            if(cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.randomids")) {
                                // These server version strings use the 1.13-style spawn methods;
                                // any other version string falls through to the 1_8 method, which
                                // gets the material name unchanged.
                                if(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")){
                                    if(b){
                                        Effects.spawnGravityBlockRandomID1_13(p.getLocation(), Material.getMaterial(mat));
                                    } else {
                                        // On these versions, both the plain and the LEGACY_
                                        // spellings map to the LEGACY_ constants.
                                        if (mat.equalsIgnoreCase("STAINED_GLASS") || mat.equalsIgnoreCase("LEGACY_STAINED_GLASS")) {
                                            Effects.spawnGravityBlockRandomID1_13(p.getLocation(), Material.LEGACY_STAINED_GLASS);
                                        } else if (mat.equalsIgnoreCase("WOOL") || mat.equalsIgnoreCase("LEGACY_WOOL")) {
                                            Effects.spawnGravityBlockRandomID1_13(p.getLocation(), Material.LEGACY_WOOL);
                                        }
                                    }
                                } else {
                                    Effects.spawnGravityBlockRandomID1_8(p.getLocation(), Material.getMaterial(mat));
                                }
                            } else {
                                // A fixed id is read only when randomids is false; the random
                                // branch above never reads it.
                                int id = cm.getConfiguration("effects").getInt("Effects." + effect + ".options.id");
                                if(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")){
                                    if(b){
                                        Effects.spawnGravityBlockWithID1_13(p.getLocation(), Material.getMaterial(mat), id);
                                    } else {
                                        if (mat.equalsIgnoreCase("STAINED_GLASS") || mat.equalsIgnoreCase("LEGACY_STAINED_GLASS")) {
                                            Effects.spawnGravityBlockWithID1_13(p.getLocation(), Material.LEGACY_STAINED_GLASS, id);
                                        } else if (mat.equalsIgnoreCase("WOOL") || mat.equalsIgnoreCase("LEGACY_WOOL")) {
                                            Effects.spawnGravityBlockWithID1_13(p.getLocation(), Material.LEGACY_WOOL, id);
                                        }
                                    }
                                } else {
                                    Effects.spawnGravityBlockWithID1_8(p.getLocation(), Material.getMaterial(mat), id);
                                }
                            }
                            break;

                        case "MOB":
                            // The list stays empty unless removeoptions.drops is true; only then
                            // are the drop-items names converted into materials.
                            ArrayList<Material> drops = new ArrayList<>();
                            if(cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.removeoptions.drops")){
                                for(String s : cm.getConfiguration("effects").getStringList("Effects." + effect + ".options.removeoptions.drop-items")){
                                    drops.add(Material.getMaterial(s));
                                }
                            }
                            // The global RemoveFallingEntities setting chooses between
                            // spawnEntityAndRemove and spawnRandommob. Both get the same entity
                            // type, the firework flag, the drops flag and the drops list.
                            if (cm.getConfiguration("config").getBoolean("RemoveFallingEntities")) {
                                Effects.spawnEntityAndRemove(p, (EntityType.valueOf(cm.getConfiguration("effects").getString("Effects." + effect + ".options.entity"))), cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.removeoptions.firework"), cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.removeoptions.drops"), drops);
                            } else {
                                Effects.spawnRandommob(p, (EntityType.valueOf(cm.getConfiguration("effects").getString("Effects." + effect + ".options.entity"))), cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.removeoptions.firework"), cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.removeoptions.drops"), drops);
                            }
                            break;
                    }
                } else {
                    // Reached both when the amount is used up and when the player stopped winning
                    // some other way; either way the player is removed from the winning set before
                    // the task stops.
                    main.getEm().removeWinningPlayer(pdata.getPlayer(p));
                    cancel();
                }
                // Also runs after cancel(), but cancel() prevents any further run, so the extra
                // increment has no effect.
                i++;
            }
        }.runTaskTimer(main, 0, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.interval"));
    }

}
