/*
 * Turns &-prefixed color codes, such as "&a", into Bukkit chat colors.
 */
package me.quavitec.es.wineffects.utils;

import org.bukkit.ChatColor;

public class Color {
    public static String getColor(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
