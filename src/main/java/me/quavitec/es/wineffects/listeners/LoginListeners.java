/*
 * Ties player data to connection events. At login, a WEPlayer is registered and then loaded; at
 * quit, winning state is cleared and the data is saved and then removed. On join, one account
 * matched by name or UUID gets a greeting. Players with the configured admin permission get a
 * clickable update notice when the update checker is enabled and main.update is set.
 */
package me.quavitec.es.wineffects.listeners;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.player.WEPlayer;
import me.quavitec.es.wineffects.utils.Color;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class LoginListeners implements Listener{

    private final Main main;
    private final ConfigManager cm;
    private final PlayerData pdata;

    public LoginListeners(Main main, ConfigManager configmanager, PlayerData pdata) {
        this.main = main;
        this.cm = configmanager;
        this.pdata = pdata;
    }

    @EventHandler
    private void onLogin(PlayerLoginEvent e){
        Player p = e.getPlayer();
        // Built from the player's name and UUID before pdata knows about the player.
        WEPlayer wp = new WEPlayer(p.getName(), p.getUniqueId());
        if(main.getCm().getConfiguration("config").getBoolean("debug-messages")) {
            System.out.println("[Debug-WE] Registering Player " + p.getName());
        }
        // Registration comes before loadPlayer so that the loaded data has an entry to fill.
        pdata.registerPlayer(wp);
        pdata.loadPlayer(p);
    }

    @EventHandler
    private void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // Matches the name or either UUID string, ignoring case.
        if(p.getName().equalsIgnoreCase("ExampleOwner") || p.getUniqueId().toString().equalsIgnoreCase("00000000-0000-0000-0000-000000000000") || p.getUniqueId().toString().equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
            p.sendMessage(Color.getColor("&6This server is using your plugin WinEffects."));
        }
        if(cm.getConfiguration("config").getBoolean("update-checker") && main.update) { //ON PLUGIN JOIN CHECK IF THE PLUGIN IS UPDATED IF NOT SEND A WARNING MESSAGE!
            // The permission node is read from permissions.update-admin in the config.
            if (p.hasPermission(cm.getConfiguration("config").getString("permissions.update-admin"))) {
                TextComponent msg1 = new TextComponent(Color.getColor("&f[&e&lWinEffects&f] &aThere is a new update of the plugin if you want to download click "));
                TextComponent msg2 = new TextComponent(Color.getColor("&c&lHERE"));
                msg2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§aClick to go to project page").create())); //Send the text Click to go to Project Page when the player hovers in the message
                msg2.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://plugins.example/resources/wineffects/")); //Sets the link open on click and opens the link to the project page.
                // Both components are sent as one message, so only the "HERE" part carries the
                // hover text and the link.
                p.spigot().sendMessage(msg1, msg2);
            }
        }
    }

    @EventHandler
    private void onLeave(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // Runs before removePlayer, because pdata.getPlayer(p) must still find the player's data
        // to clear the winning state.
        main.getEm().removeWinningPlayer(pdata.getPlayer(p));
        pdata.savePlayer(p);
        pdata.removePlayer(p);
    }

}
