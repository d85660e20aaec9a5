/*
 * Bukkit event handlers that protect the entities spawned by win effects and keep winning players
 * in place. They share state with the effects code through the static Effects.entities and
 * Effects.fallingentities collections and through the effect manager's entities and mounts maps.
 * Clicking with the named effect item spawns one invisible armor stand. Damage and pickups are
 * cancelled for tracked entities, and a player who dismounts is put back on their mount. When a
 * tracked falling block lands, a task one tick later may explode TNT or clear the landed block.
 */
package me.quavitec.es.wineffects.listeners;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Color;
import me.quavitec.es.wineffects.utils.Effects;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.entity.EntityDismountEvent;

public class EntityListeners implements Listener {

    private final Main main;
    private final ConfigManager cm;
    private final PlayerData pdata;

    public EntityListeners(Main main, PlayerData pdata, ConfigManager cm){
        this.main = main;
        this.pdata = pdata;
        this.cm = cm;
    }

    @EventHandler
    private void onClickWithItem(PlayerInteractEvent e){
        final Player p = e.getPlayer();
        // Only the four click actions count; physical interactions such as pressure plates are
        // ignored.
        if(e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK) || e.getAction().equals(Action.RIGHT_CLICK_AIR)
                || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
            if (p.getItemInHand() != null && p.getItemInHand().hasItemMeta() && p.getItemInHand().getItemMeta().hasDisplayName()) {
                // The held item's display name is compared, ignoring case, to the item-name of the
                // player's current win effect after Color.getColor translates it.
                if (p.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase(Color.getColor(cm.getConfiguration("effects").getString("Effects." + pdata.getPlayer(p).getWinEffect() + ".options.item-name")))) {
                    // Requires the shared entities map to be empty, so only one armor stand exists
                    // at a time across all players, and the player must be winning.
                    if (main.getEm().entities.isEmpty() && main.getEm().isWinning(pdata.getPlayer(p))) {
                        ArmorStand a = p.getWorld().spawn(p.getLocation(), ArmorStand.class);
                        a.setArms(false);
                        a.setVisible(false);
                        a.setSmall(true);
                        a.setGravity(true);
                        // Keys the stand to the location where the player stood when it spawned.
                        main.getEm().entities.put(a, p.getLocation());
                        // The stand is handed to removeEntityRunnable with 100 ticks.
                        Effects.removeEntityRunnable(a, 100);
                        Effects.addParticletoEntity(a);
                    }
                }
            }
        }
    }

    @EventHandler
    private void onDamage(EntityDamageEvent e){
        // Covers every damage cause for tracked effect entities and for any entity used as a
        // mount, whatever the source.
        if(Effects.entities.contains(e.getEntity()) || main.getEm().mounts.containsValue(e.getEntity())){
            e.setCancelled(true);
        }
        if(e.getEntity() instanceof Player){
            Player p = (Player)e.getEntity();
            // Invincibility applies only while the player is winning and PlayerInvincible is
            // enabled.
            if(cm.getConfiguration("config").getBoolean("PlayerInvincible")){
                if(main.getEm().isWinning(pdata.getPlayer(p))){
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    private void stopDragonDamage(EntityExplodeEvent event) {
        Entity e = event.getEntity();
        // Cancels every ender dragon explosion on the server, not only those from effects.
        if (e instanceof EnderDragon) {
            event.setCancelled(true);
        }

    }

    @EventHandler
    private void onEntityDismount(EntityDismountEvent e){
        Entity en = e.getEntity();
        if(en instanceof Player){
            final Player p = (Player) e.getEntity();
            // Put the player back on their mount one tick later
            new BukkitRunnable(){
                @Override
                public void run() {
                    // Players without an entry in the mounts map are left dismounted.
                    if(main.getEm().mounts.containsKey(p)){
                        main.getEm().mounts.get(p).setPassenger(p);
                    }
                }
            }.runTaskLater(main, 1);
        }
    }

    @EventHandler
    private void onPickUp(PlayerPickupItemEvent e){
        // Stops any player from picking up items that belong to an effect.
        if(Effects.entities.contains(e.getItem())){
            e.setCancelled(true);
        }
    }

    @EventHandler
    private void onDamageByEntity(EntityDamageByEntityEvent e){
        Entity en = e.getEntity();
        // Tracked entities are also covered by onDamage; this handler cancels the damage-by-entity
        // event as well.
        if(Effects.entities.contains(en)){
            e.setCancelled(true);
        }
    }

    @EventHandler
    private void blockchangeevent(EntityChangeBlockEvent e){
        if(e.getEntity() instanceof FallingBlock){
            FallingBlock entity = (FallingBlock) e.getEntity();
            // The TNT check waits one tick so that it reads the block type after the falling block
            // has landed; the explosion has power 3.
            if(Effects.entities.contains(e.getEntity())){
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if(cm.getConfiguration("config").getBoolean("FallingBlockTnTExplosions")){
                            if(e.getBlock().getType().equals(Material.TNT)){
                                e.getBlock().getWorld().createExplosion(e.getBlock().getLocation(), 3);
                            }
                        }
                    }
                }.runTaskLater(main,1);
            }
            // Each tracked falling block is removed from fallingentities when it lands, so it is
            // handled only once. The landed block becomes AIR one tick later if
            // RemoveFallingEntities is on.
            if(!Effects.fallingentities.isEmpty()) {
                if (Effects.fallingentities.contains(entity)) {
                    Effects.fallingentities.remove(entity);
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (cm.getConfiguration("config").getBoolean("RemoveFallingEntities")) {
                                e.getBlock().setType(Material.AIR);
                            }
                        }
                    }.runTaskLater(main, 1);
                }
            }
        }
    }

}
