/*
 * Prints the plugin's banner to the server console. FirstMessage writes a divider and an ASCII-art
 * title, and LastMessage writes the plugin name, the version from the plugin description, a
 * thank-you line and a closing divider. Each line passes through Color.getColor with its & codes
 * before it is sent.
 */
package me.quavitec.es.wineffects.utils;

import me.quavitec.es.wineffects.Main;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;

public class Messages {
	/**
	 * The divider here and the one at the end of LastMessage frame the banner when the two are
	 * called in that order.
	 */
	public static void FirstMessage() {
		
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&f&m--------------------------------------------------------------------------------------------"));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));
		// Backslashes are doubled for Java string escapes, so each \\ prints as one backslash and
		// the art lines up only in this escaped form.
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(" __      __                     ____         ___     ___                   __      "));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("/\\ \\  __/\\ \\    __             /\\  _`\\     /'___\\  /'___\\                 /\\ \\__   "));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("\\ \\ \\/\\ \\ \\ \\  /\\_\\     ___    \\ \\ \\L\\_\\  /\\ \\__/ /\\ \\__/    __     ___   \\ \\ ,_\\  "));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(" \\ \\ \\ \\ \\ \\ \\ \\/\\ \\  /' _ `\\   \\ \\  _\\L  \\ \\ ,__\\\\ \\ ,__\\ /'__`\\  /'___\\  \\ \\ \\/  "));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("  \\ \\ \\_/ \\_\\ \\ \\ \\ \\ /\\ \\/\\ \\   \\ \\ \\L\\ \\ \\ \\ \\_/ \\ \\ \\_//\\  __/ /\\ \\__/   \\ \\ \\_ "));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("   \\ `\\___x___/  \\ \\_\\\\ \\_\\ \\_\\   \\ \\____/  \\ \\_\\   \\ \\_\\ \\ \\____\\\\ \\____\\   \\ \\__\\"));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("    '\\/__//__/    \\/_/ \\/_/\\/_/    \\/___/    \\/_/    \\/_/  \\/____/ \\/____/    \\/__/"));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));
		
		 
	}
	
	public static void LastMessage() {
	
		// The version comes from the plugin's description, so the banner shows whatever version
		// was packaged with the plugin.
		PluginDescriptionFile pdf = Main.getPlugin(Main.class).getDescription();
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&aWinEffects - Plugin"));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&aVersion: &6" + pdf.getVersion()));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&aThank you for using this plugin created by Kestrel"));
		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor(""));

		Bukkit.getServer().getConsoleSender().sendMessage(Color.getColor("&f&m--------------------------------------------------------------------------------------------"));
		
	}

}
