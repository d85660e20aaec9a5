/*
 * Keeps the in-memory list of WEPlayer objects and moves each one's chosen win effect and bought
 * effects between memory and the backend named by main.storage: "yml" goes through YML and "mysql"
 * through main.sql. A player must be registered before loadPlayer or savePlayer is called, since
 * both look the WEPlayer up by UUID through getPlayer. loadPlayer gives a player with no stored
 * record the effect "none" and saves it at once, so a record exists from then on.
 */
package me.quavitec.es.wineffects.data;

import java.util.ArrayList;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.player.WEPlayer;
import me.quavitec.es.wineffects.storage.YML;

import org.bukkit.entity.Player;

public class PlayerData {

    private final Main main;

    private final ConfigManager cm;

    private final YML yml;

    /**
     * Registered players; registerPlayer adds a player only when contains does not already report
     * it, so the same object is not listed twice.
     */
    private final ArrayList<WEPlayer> players = new ArrayList<>();

    public PlayerData(Main main, YML yml, ConfigManager cm) {
        this.main = main;
        this.cm = cm;
        this.yml = yml;
    }

    public void registerPlayer(WEPlayer p) {
        if (!players.contains(p))
            players.add(p);
    }

    /**
     * Matches on UUID rather than on the Player object, so any Player instance with the same id
     * finds its WEPlayer; gives null when none is registered.
     */
    public WEPlayer getPlayer(Player player) {
        for (WEPlayer wp : players)
            if ((wp != null) && wp.getUniqueId().equals(player.getUniqueId()))
                return wp;
        return null;
    }

    public void savePlayer(Player p) {
        WEPlayer wp = getPlayer(p);
        if (main.getCm().getConfiguration("config").getBoolean("debug-messages"))
            System.out.println("[Debug-WE] (Specific-Saving) Saving Data for player " + wp.getPlayer().getName());
        // A storage value other than "yml" or "mysql" matches no case, so nothing is written.
        switch (main.storage) {
            case "yml":
                yml.savePlayer(wp);
                break;
            case "mysql":
                main.sql.setMySQLEffect(wp.getUniqueId(), wp.getWinEffect());
                main.sql.setMySQLEffects(wp.getUniqueId(), wp.getStringWinEffects());
                break;
        }
    }

    public void removePlayer(Player p) {
        players.removeIf(wp -> wp.getUniqueId().equals(p.getUniqueId()));
    }


    public void loadPlayer(Player p) {
        WEPlayer wp = getPlayer(p);
        switch (main.storage) {
        case "yml":
            if (main.getCm().getConfiguration("config").getBoolean("debug-messages"))
                System.out.println("[Debug-WE] YML - Loading Data for player " + p.getName());
            // A missing Data.<uuid> section in the data file marks a player who was never saved
            // before.
            if (cm.getConfiguration("data").getConfigurationSection("Data." + p.getUniqueId()) == null) {
                wp.setWinEffect("none");
                savePlayer(p);
            } else {
                wp.setWinEffect(cm.getConfiguration("data").getString("Data." + p.getUniqueId() + ".wineffect"));
                if (!cm.getConfiguration("data").getStringList("Data." + p.getUniqueId() + ".boughteffects").isEmpty())
                    for (String s : cm.getConfiguration("data").getStringList("Data." + p.getUniqueId() + ".boughteffects"))
                        wp.addWinEffect(s);
            }
            break;
        case "mysql":
            if (main.getCm().getConfiguration("config").getBoolean("debug-messages"))
                System.out.println("[Debug-WE] MySQL - Loading Data for player " + p.getName());
            main.sql.registerPlayer(p);
            if (!main.sql.exists(p.getUniqueId())) {
                wp.setWinEffect("none");
                savePlayer(p);
            } else {
                wp.setWinEffect(main.sql.getMySQLEffect(p.getUniqueId()));
                String s = main.sql.getMySQLEffects(p.getUniqueId());
                // The stored effect list is expected as one string separated by ", ", and
                // splitting on that separator rebuilds it; "" and the "none" a new row starts
                // with mean no effects.
                for (String effect : s.split(", ")) {
                    if (!effect.isEmpty() && !effect.equals("none"))
                        wp.addWinEffect(effect);
                }
            }
            break;
        }
    }

    /**
     * Writes every registered player with the same per-backend calls as savePlayer, walking the
     * list directly instead of looking each player up by UUID.
     */
    public void savePlayers() {
        for (WEPlayer wp : players) {
            if (main.getCm().getConfiguration("config").getBoolean("debug-messages"))
                System.out.println("[Debug-WE] (General-Saving) Saving Data for player " + wp.getPlayer().getName());
            switch (main.storage) {
                case "yml":
                    yml.savePlayer(wp);
                    break;
                case "mysql":
                    main.sql.setMySQLEffect(wp.getUniqueId(), wp.getWinEffect());
                    main.sql.setMySQLEffects(wp.getUniqueId(), wp.getStringWinEffects());
                    break;
            }
        }
    }

}
