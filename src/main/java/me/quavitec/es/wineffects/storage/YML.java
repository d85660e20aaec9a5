/*
 * Writes a player's selected effect and bought-effects list into the "data" configuration under
 * Data.<uuid>, then calls save on that configuration.
 */
package me.quavitec.es.wineffects.storage;

import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.player.WEPlayer;

public class YML {
    private final ConfigManager cm;
    private final PlayerData pdata;

    public YML(ConfigManager configManager, PlayerData pdata) {
        this.cm=configManager;
        this.pdata=pdata;
    }

    public void savePlayer(WEPlayer p) {
        if(cm.getConfiguration("config").getBoolean("debug-messages")) {
            System.out.println("[Debug-WE] Saving Data YML for player " + p.getPlayer());
        }
        // Keys look like Data.<uuid>.wineffect, so a later save for the same UUID overwrites both
        // values.
        cm.getConfiguration("data").set("Data." + p.getUniqueId() + ".wineffect", p.getWinEffect());
        cm.getConfiguration("data").set("Data." + p.getUniqueId() + ".boughteffects", p.getWinEffects());
        cm.getConfiguration("data").save();
    }


}
