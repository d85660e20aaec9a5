/*
 * Gives the winner a stick whose display name is the effect's options.item-name, passed through
 * Color.getColor, and puts it in the player's hand.
 */
package me.quavitec.es.wineffects.effects.types;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Color;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ToyStickEffect {

    private final Main main;

    private final ConfigManager cm;

    private final PlayerData pdata;

    public ToyStickEffect(Main main, ConfigManager cm, PlayerData pdata) {
        this.main = main;
        this.cm = cm;
        this.pdata = pdata;
    }


    public void playEffect(final String effect, final Player p) {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta itemmeta = item.getItemMeta();
        itemmeta.setDisplayName(Color.getColor(cm.getConfiguration("effects").getString("Effects." + effect + ".options.item-name")));
        item.setItemMeta(itemmeta);
        // Replaces whatever the player was holding; unlike the other effects, this one schedules
        // no task and does not clear the winning flag itself.
        p.setItemInHand(item);
    }
}
