/*
 * Runs the block destroyer win effect: it spawns a configured entity type at the winner, seats the
 * winner on it and puts it in the manager's mounts map so the shared task steers it. A repeating
 * task for each effect turns the mount's head toward the rider's yaw, can break blocks around it
 * and fire fireballs, and removes the mount once the player is no longer winning. A delayed task
 * clears the mount entry and the winning flag after options.time ticks, and that ends the
 * repeating task.
 */
package me.quavitec.es.wineffects.effects.types;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Effects;

import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BlockDestroyerEffect {

    private final Main main;

    private final ConfigManager cm;

    private final PlayerData pdata;

    public BlockDestroyerEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
    }


    /**
     * Spawns the configured entity at the player, then mounts the player on it and steers it until
     * options.time runs out.
     */
    public void playEffect(final String effect, final Player p) {
        Entity spawned;
        // The entity name must match an EntityType constant exactly, because valueOf throws
        // IllegalArgumentException otherwise; the ender dragon takes its own branch so its phase
        // can be set to circling.
        if (!EntityType.valueOf(cm.getConfiguration("effects").getString("Effects." + effect + ".options.entity")).equals(EntityType.ENDER_DRAGON))
            spawned = p.getLocation().getWorld().spawnEntity(p.getLocation(),
                    EntityType.valueOf(cm.getConfiguration("effects").getString("Effects." + effect + ".options.entity")));
        else {
            EnderDragon dragon = (EnderDragon) p.getWorld().spawnEntity(p.getLocation(), EntityType.ENDER_DRAGON);
            spawned = dragon;
            // The phase is set only when the server version matches one of these listed values; on
            // any other version it is left untouched.
            if (main.getVersion().equals("v1_11_R1") || main.getVersion().equals("v1_12_R1") || main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3"))
                dragon.setPhase(EnderDragon.Phase.CIRCLING);
        }
        // The new entity stands at the player's location, so it is among these nearby entities;
        // any other entity there is skipped.
        for (Entity entity : p.getNearbyEntities(1.0, 1.0, 1.0)) {
            if (!entity.equals(spawned))
                continue;
            if (entity.getType().equals(EntityType.HORSE)) {
                Horse horse = (Horse) entity;
                horse.setTamed(true);
            }
            entity.setPassenger(p);
            main.getEm().mounts.put(p, entity);
            // The same options.time value sets the length of the entity runnable and, further
            // down, the delay in ticks before the effect ends.
            Effects.addEntityRunnable(entity, true, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.time"));
            new BukkitRunnable() {
                public void run() {
                    if (!main.getEm().isWinning(pdata.getPlayer(p))) {
                        if (main.getEm().mounts.get(p) != null) {
                            main.getEm().mounts.get(p).remove();
                            main.getEm().mounts.remove(p);
                        }
                        cancel();
                    } else {
                        float yaw;
                        // An ender dragon's head is turned 180 degrees from the rider's yaw, so a
                        // rider facing yaw 90 gives the dragon 90 - 180 = -90.
                        if (main.getEm().mounts.get(p).getType().equals(EntityType.ENDER_DRAGON))
                            yaw = p.getLocation().getYaw() - 180.0F;
                        else
                            yaw = p.getLocation().getYaw();
                        main.unms.setEntityDirectionHead(main.getEm().mounts.get(p), yaw);
                        if (cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.destroyblocks"))
                            Effects.checkBlocks(entity, cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.fallingblocksdestroyed"), cm.getConfiguration("effects").getInt("Effects." + effect + ".options.radius"));
                        // When fireball is enabled, one fireball leaves on each run along the look
                        // direction, at 1.3 times its unit length.
                        if (cm.getConfiguration("effects").getBoolean("Effects." + effect + ".options.fireball")) {
                            Vector vec = p.getLocation().getDirection();
                            p.launchProjectile(Fireball.class).setVelocity(vec.multiply(1.3));
                        }
                    }
                }
            }.runTaskTimer(main, 0, 3);
            // This task removes only the map entry and the winning flag. The repeating task then
            // sees the player is no longer winning, finds no entry and just cancels.
            new BukkitRunnable() {
                public void run() {
                    main.getEm().mounts.remove(p);
                    main.getEm().removeWinningPlayer(pdata.getPlayer(p));
                }
            }.runTaskLater(main, cm.getConfiguration("effects").getInt("Effects." + effect + ".options.time"));
        }
    }
}
