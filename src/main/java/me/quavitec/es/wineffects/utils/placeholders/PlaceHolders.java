package me.quavitec.es.wineffects.utils.placeholders;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.utils.Color;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceHolders extends PlaceholderExpansion {

    private final PlayerData pdata;
    private final ConfigManager cm;

    public PlaceHolders(Main main, ConfigManager cm, PlayerData pdata) {
        this.pdata = pdata;
        this.cm = cm;
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "PluginAuthor";
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "we";
    }

    @NotNull
    @Override
    public String getVersion() {
        return "1.0.5";
    }

    @Override
    public String onPlaceholderRequest(Player p, @NotNull String identifier) {

        // PlaceholderAPI can ask with no player, for example from a console context. Return an
        // empty string so nothing is shown.
        if (p == null) {
            return "";
        }

        // The identifier is the part after the "we_" prefix, so "%we_wineffect%" arrives here as
        // "wineffect".
        if (identifier.equals("wineffect")) {
            return pdata.getPlayer(p).getWinEffect();
        }

        if (identifier.equals("wineffect_name")) {
            // This looks up the configured display name of the player's effect. For example, the
            // effect "fire" reads "Effects.fire.name" from the "effects" configuration and then
            // applies colour codes. An effect with no configured name, such as "none", gives its key.
            return Color.getColor(cm.getConfiguration("effects").getString("Effects." + pdata.getPlayer(p).getWinEffect() + ".name", pdata.getPlayer(p).getWinEffect()));
        }
        // Unknown identifiers resolve to an empty string rather than null.
        return "";
    }

}
