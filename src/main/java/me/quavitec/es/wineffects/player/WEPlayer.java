/*
 * Holds one player's name, UUID, selected win effect and list of bought effects in memory. The
 * selected effect starts as "none", and clearWinEffect puts it back to "none".
 */
package me.quavitec.es.wineffects.player;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WEPlayer {


    /**
     * The text "none" stands for no selected effect.
     */
    private String wineffect = "none";
    private final ArrayList<String> boughteffects = new ArrayList<>();

    private final UUID uniqueId;
    private final String name;

    public WEPlayer(String namestring, UUID uuid) {
        this.name=namestring;
        this.uniqueId=uuid;
    }

    public String getWinEffect() {
        return this.wineffect;
    }
    public void setWinEffect(String s){
        this.wineffect=s;
    }
    public void clearWinEffect(){
        this.wineffect="none";
    }
    /**
     * Returns the field itself, so anything a caller adds to this list changes this player's
     * effects.
     */
    public ArrayList<String> getWinEffects(){
        return this.boughteffects;
    }
    /**
     * Joins the bought effects with ", ", so ["a", "b"] gives "a, b", and an empty list gives "".
     */
    public String getStringWinEffects(){
        String s="";
        for(int i = 0; i < this.boughteffects.size(); i++) {
            s=s+this.boughteffects.get(i)+", ";
        }
        // drop the trailing separator, if any
        if(s.length() >= 2) {
            s=s.substring(0,s.length()-2);
        }
        return s;
    }
    public void addWinEffect(String s){
        this.boughteffects.add(s);
    }

    public String getName() {
        return this.name;
    }
    public UUID getUniqueId() {
        return this.uniqueId;
    }
    /**
     * Bukkit looks the player up by UUID and returns null when that player is offline.
     */
    public Player getPlayer() {
        return Bukkit.getPlayer(uniqueId);
    }
}
