/*
 * Runs the plugin's command for players and for the console, branching first on the number of
 * arguments and then on the first word. The command can reload every configuration and rebuild the
 * inventories, open the menu, show help, start or stop a named online player's win effect, and
 * show or change economy balances. Every message text comes from the "lang" configuration and
 * every permission node from "config", looked up through the ConfigManager on each call, so a
 * reload takes effect at once. Player senders are checked against the configured permissions. The
 * console branch covers reload, start, stop and coins with no permission checks.
 */
package me.quavitec.es.wineffects.commands;

import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.effects.EffectsManager;
import me.quavitec.es.wineffects.inventory.MainInv;
import me.quavitec.es.wineffects.utils.Color;
import me.quavitec.es.wineffects.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {
	
	/**
	 * Configurations are fetched by name ("config", "lang") on each use. The reload steps go
	 * through the names in getConfigurations().keySet().
	 */
	private final ConfigManager cm;
	private final Main main;
	private final MainInv minv;
	private final PlayerData pdata;
	private final EffectsManager em;

	public MainCommand(Main main, PlayerData pdata, ConfigManager configManager, MainInv minv, EffectsManager em) {
		this.cm = configManager;
		this.main = main;
		this.minv = minv;
		this.em = em;
		this.pdata = pdata;
	}

    /**
     * Dispatch by argument count: none shows help, one picks a subcommand, two names a target for
     * start, stop or coins, and three or more handle only coins add/remove with a target and an
     * amount.
     */
    @Deprecated
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
			Player p = (Player) sender;
			if (args.length==0) {
				sendHelpMessage(p);
			}else if (args.length == 1) {
				// This switch matches the exact lowercase word, so "Reload" matches no case and
				// the player gets no reply.
				switch(args[0]) {
					case "reload" : {
						// The node is read from config at call time, so a changed permission
						// applies after the next reload without restarting.
						if(p.hasPermission(cm.getConfiguration("config").getString("permissions.reload"))) {
							// Every configuration is reread before loadInventories runs, so the
							// inventories are rebuilt after the fresh values are loaded.
							for(String s : cm.getConfigurations().keySet()) {
								cm.getConfiguration(s).reload();
							}
							minv.loadInventories();
							p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.Reload")));
						}else {
							p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedPerms").replaceAll(
									"<perms>", cm.getConfiguration("config").getString("permissions.reload"))));
						}
						break;
					}
					case "help" : {
						sendHelpMessage(p);
						break;
					}
					case "menu" : {
						// The menu always opens on page 1.
						minv.openInventoryPage(p, 1);
						break;
					}
					// Start and stop need a target player name, so a bare word only gets the
					// missing-arguments message.
					case "start" :
					case "stop" : {
						p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedArguments")));
						break;
					}
					case "coins" : {
						if(main.getEconomy()!=null) {
							// The balance is turned into text by string concatenation before it
							// replaces the placeholder.
							p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsAmount").replaceAll("<coins>", main.getEconomy().getBalance(p)+"")));
						}else {
							p.sendMessage(Color.getColor("&cError economy plugin not installed."));
						}
						break;
					}
				}
			}else if (args.length == 2) {
				if("start".equals(args[0])) {
					if(p.hasPermission(cm.getConfiguration("config").getString("permissions.start-admin"))) {
						// Bukkit.getPlayer returns null when no online player matches the name,
						// and the online list never contains null. An unknown or offline name
						// therefore sends no reply at all.
						if(Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(args[1]))) {
							// A stored win effect of "none" (in any case) means the player has
							// none chosen, so there is nothing to start.
							if(!pdata.getPlayer(Bukkit.getPlayer(args[1])).getWinEffect().equalsIgnoreCase("none")) {
								// The check keeps an effect that is already running from being
								// started a second time.
								if(!em.isWinning(pdata.getPlayer(Bukkit.getPlayer(args[1])))) {
									em.startEffect(pdata.getPlayer(Bukkit.getPlayer(args[1]))); 
									// Optional messages are sent only when the lang key exists and
									// is not empty, so clearing the text silences that reply.
									if(cm.getConfiguration("lang").getString("commands.EffectStarted") !=null 
											&& !cm.getConfiguration("lang").getString("commands.EffectStarted").equalsIgnoreCase("")) {
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectStarted").replaceAll("<player>", Bukkit.getPlayer(args[1]).getName())));
									}									
								}else {
									if(cm.getConfiguration("lang").getString("commands.EffectAlreadyStarted") != null 
											&& !cm.getConfiguration("lang").getString("commands.EffectAlreadyStarted").equalsIgnoreCase("")) {
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectAlreadyStarted")));
									}									
								}
							}else {
								p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectsNone")));
							}
						}
					}else {
						p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedPerms").replaceAll(
								"<perms>", cm.getConfiguration("config").getString("permissions.start-admin"))));
					}
				}else if("stop".equals(args[0])) {
					if(p.hasPermission(cm.getConfiguration("config").getString("permissions.stop-admin"))) {
						if(Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(args[1]))) {
							if(!pdata.getPlayer(Bukkit.getPlayer(args[1])).getWinEffect().equalsIgnoreCase("none")) {
								// Only a running effect is removed; otherwise the optional
								// EffectNotStarted text is sent.
								if(em.isWinning(pdata.getPlayer(Bukkit.getPlayer(args[1])))) {
									em.removeWinningPlayer(pdata.getPlayer(Bukkit.getPlayer(args[1])));
									if(cm.getConfiguration("lang").getString("commands.EffectStopped") !=null 
											&& !cm.getConfiguration("lang").getString("commands.EffectStopped").equalsIgnoreCase("")) {
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectStopped").replaceAll("<player>", Bukkit.getPlayer(args[1]).getName())));
									}									
								}else {
									if(cm.getConfiguration("lang").getString("commands.EffectNotStarted") !=null 
											&& !cm.getConfiguration("lang").getString("commands.EffectNotStarted").equalsIgnoreCase("")) {
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectNotStarted").replaceAll("<player>", Bukkit.getPlayer(args[1]).getName())));
									}									
								}
							}else {
								p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectsNone")));
							}
						}
					}else {
						p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedPerms").replaceAll(
								"<perms>", cm.getConfiguration("config").getString("permissions.stop-admin"))));
					}
				}else if("coins".equals(args[0])) {
					if(main.getEconomy()!=null) {
						if(p.hasPermission(cm.getConfiguration("config").getString("permissions.coins-admin"))) {
							// "coins add" or "coins remove" with only two words lacks the target
							// and the amount. Any other second word gets the help list.
							if(args[1].equalsIgnoreCase("add")||args[1].equalsIgnoreCase("remove")) {
								p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedArguments")));
							}else {
								sendHelpMessage(p);
							}
						}else {
							p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedPerms").replaceAll(
									"<perms>", cm.getConfiguration("config").getString("permissions.coins-admin"))));
						}
					}else {
						p.sendMessage(Color.getColor("&cError economy plugin not installed."));
					}
				}else if (!args[0].equalsIgnoreCase("start") && !args[0].equalsIgnoreCase("coins")){
					sendHelpMessage(p);
				}
			}else {
				// With three or more arguments, only the coins subcommand is handled and any other
				// first word is ignored.
				if(args[0].equalsIgnoreCase("coins")) {
					if(main.getEconomy()!=null) {
						if(p.hasPermission(cm.getConfiguration("config").getString("permissions.coins-admin"))) {
							if(args[1].equalsIgnoreCase("add")||args[1].equalsIgnoreCase("remove")) {
								// The offline player is looked up by name before the length check,
								// and it is used only on the four-argument path.
								OfflinePlayer offplayer = Bukkit.getOfflinePlayer(args[2]);
								// The form must be exactly "coins add|remove <player> <amount>".
								// Three words, or more than four, get the missing-arguments
								// message.
								if(args.length == 3 || args.length>4) {
									p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedArguments")));
								}else {
									// An amount that Utils.isInteger rejects sends no reply.
									if(Utils.isInteger(args[3])) {
										int i = Integer.parseInt(args[3]);
										// The earlier test ignored case, but this switch does not,
										// so "ADD" passes that test and then matches neither case.
										switch(args[1]) {
											case "add" : {
												main.getEconomy().depositPlayer(offplayer, i);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsGiven")
														.replaceAll("<player>", offplayer.getName())
														.replaceAll("<coins>", i+"")));
												break;
											}
											case "remove" : {
												// A removal is refused when the amount exceeds the
												// balance or the balance is zero. For example, a
												// balance of 50 with an amount of 80 gives
												// CoinsError, while an amount of 50 withdraws
												// everything and leaves 0.
												if(i>main.getEconomy().getBalance(offplayer)||main.getEconomy().getBalance(offplayer)==0) {
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsError")
															.replaceAll("<player>", offplayer.getName())));
												}else {
													main.getEconomy().withdrawPlayer(offplayer, i);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsRemoved")
															.replaceAll("<player>", offplayer.getName())
															.replaceAll("<coins>", i+"")
															));
												}
												break;
											}
										}
									}
								}
							}else {
								sendHelpMessage(p);
							}
						}else {
							p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedPerms").replaceAll(
									"<perms>", cm.getConfiguration("config").getString("permissions.coins-admin"))));
						}
					}else {
						p.sendMessage(Color.getColor("&cError economy plugin not installed."));
					}
				}
			}
		}else {
			// Console senders are never Players, so per-player steps such as menu and coins
			// display are absent here.
			if (args.length==0) {
				sendHelpConsoleMessage(sender);
			} else if (args.length == 1) {
				// The console has no balance of its own, so a bare "coins" only asks for more
				// arguments when an economy is present.
				if (args[0].equalsIgnoreCase("coins")) {
					if(main.getEconomy()!=null) {
						sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedArguments")));
					}else {
						sender.sendMessage(Color.getColor("&cError economy plugin not installed."));
					}
				} else if (args[0].equalsIgnoreCase("start")){

					sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedArguments")));
				} else if (args[0].equalsIgnoreCase("reload")) {
					for(String s : cm.getConfigurations().keySet()) {
						cm.getConfiguration(s).reload();
					}
					minv.loadInventories();
					sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.Reload")));
				} else {
					if (!args[0].equalsIgnoreCase("start") && !args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("coins")){
						// Any other single word gets the console help.
						sendHelpConsoleMessage(sender);
					}
				}
			} else if (args.length == 2) {
				if (args[0].equalsIgnoreCase("coins")) {
					if(main.getEconomy()!=null) {
						// Two words are never enough for a console coins change, which needs
						// add/remove, a player and an amount.
						sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.NeedArguments")));
					}else {
						sender.sendMessage(Color.getColor("&cError economy plugin not installed."));
					}
				} else if (args[0].equalsIgnoreCase("start")) {
					// As on the player path, a name with no matching online player sends nothing.
					if (Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(args[1]))) {
						if (!pdata.getPlayer(Bukkit.getPlayer(args[1])).getWinEffect().equalsIgnoreCase("none")) {
							if (!em.isWinning(pdata.getPlayer(Bukkit.getPlayer(args[1])))) {
								em.startEffect(pdata.getPlayer(Bukkit.getPlayer(args[1])));
								if(cm.getConfiguration("lang").getString("commands.EffectStarted") !=null
										&& !cm.getConfiguration("lang").getString("commands.EffectStarted").equalsIgnoreCase("")) {
									sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectStarted"
									).replaceAll("<player>", Bukkit.getPlayer(args[1]).getName())
									));
								}
							}else {
								if(cm.getConfiguration("lang").getString("commands.EffectAlreadyStarted") != null && !cm.getConfiguration("lang").getString("commands.EffectAlreadyStarted").equalsIgnoreCase("")) {
									sender.sendMessage(Color.getColor(cm.getConfiguration("lang"
									).getString("commands.EffectAlreadyStarted")));
								}
							}
						}else {
							sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectsNone")));
						}
					}
				} else if (args[0].equalsIgnoreCase("stop")) {
					if (Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(args[1]))) {
						if (!pdata.getPlayer(Bukkit.getPlayer(args[1])).getWinEffect().equalsIgnoreCase("none")) {
							if (em.isWinning(pdata.getPlayer(Bukkit.getPlayer(args[1])))) {
								em.removeWinningPlayer(pdata.getPlayer(Bukkit.getPlayer(args[1])));
								if (cm.getConfiguration("lang").getString("commands.EffectStopped") != null
										&& !cm.getConfiguration("lang").getString("commands.EffectStopped").equalsIgnoreCase("")) {
									sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectStopped"
									).replaceAll("<player>", Bukkit.getPlayer(args[1]).getName())
									));
								}
							} else {
								if (cm.getConfiguration("lang").getString("commands.EffectNotStarted") != null
										&& !cm.getConfiguration("lang").getString("commands.EffectNotStarted").equalsIgnoreCase("")) {
									sender.sendMessage(Color.getColor(cm.getConfiguration("lang"
									).getString("commands.EffectNotStarted").replaceAll(
											"<player>", Bukkit.getPlayer(args[1]).getName())
									));
								}
							}
						}else {
							sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.EffectsNone")));
						}
					}
				} else {
					// Any first word other than coins, start or stop, including "reload" with an
					// extra word, gets the console help.
					sendHelpConsoleMessage(sender);
				}
			} else {
				// Words other than coins are ignored here, with no help sent.
				if(args[0].equalsIgnoreCase("coins")) {
					if(main.getEconomy()!=null) {
						if(args[1].equalsIgnoreCase("add")||args[1].equalsIgnoreCase("remove")) {
							OfflinePlayer offplayer = Bukkit.getOfflinePlayer(args[2]);
							// The console follows the same four-word rule as players.
							if(args.length == 3 || args.length>4) {
								sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString(
										"commands.NeedArguments")));
							}else {
								if(Utils.isInteger(args[3])) {
									int i = Integer.parseInt(args[3]);
									switch(args[1]) {
										case "add" : {
											main.getEconomy().depositPlayer(offplayer, i);
											sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsGiven")
													.replaceAll("<player>", offplayer.getName())
													.replaceAll("<coins>", i+"")));
											break;
										}
										case "remove" : {
											// The same guard as the player path: an amount larger
											// than the balance, or a zero balance, leaves the
											// account untouched.
											if(i>main.getEconomy().getBalance(offplayer)||main.getEconomy().getBalance(offplayer)==0) {
												sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsError")
														.replaceAll("<player>", offplayer.getName())));
											}else {
												main.getEconomy().withdrawPlayer(offplayer, i);
												sender.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("commands.CoinsRemoved")
														.replaceAll("<player>", offplayer.getName())
														.replaceAll("<coins>", i+"")
												));
											}
											break;
										}
									}
								}
							}
						}else {
							sendHelpConsoleMessage(sender);
						}
					}else {
						sender.sendMessage(Color.getColor("&cError economy plugin not installed."));
					}
				}
			}
		}
		
		// Every path above sends its own reply, so Bukkit must not add the command's usage text.
		return true;
	}

	/**
	 * Walks the HelpInfo list in order. A line starting with "<admin>" is shown, with that tag
	 * removed, only to holders of the help-admin node. When that node is unset or empty, the
	 * tagged line falls to the else branch and is sent with "<admin>" still in its text.
	 */
	private void sendHelpMessage(Player p) {
		for (String s : this.cm.getConfiguration("lang").getStringList("commands.HelpInfo")) {
			if (s.startsWith("<admin>") && cm.getConfiguration("config").getString("permissions.help-admin") != null
					&& !cm.getConfiguration("config").getString("permissions.help-admin").equalsIgnoreCase("")) {
				if (p.hasPermission(cm.getConfiguration("config").getString("permissions.help-admin"))) {
					p.sendMessage(Color.getColor(s.replaceAll(
							"<admin>", "").replaceAll("<version>", main.getDescription().getVersion())));
				}
			} else {
				// Here the version placeholder is replaced after colour codes are applied, while
				// admin lines replace it before.
				p.sendMessage(Color.getColor(s).replaceAll("<version>",main.getDescription().getVersion()));
			}
		}
	}

	/**
	 * Sends only the "<admin>"-tagged HelpInfo lines, with the tag stripped, and skips every
	 * untagged line. If help-admin is unset or empty, the console receives nothing.
	 */
	private void sendHelpConsoleMessage(CommandSender sender) {
		for (String s : this.cm.getConfiguration("lang").getStringList("commands.HelpInfo")) {
			if (s.startsWith("<admin>") && cm.getConfiguration("config").getString("permissions.help-admin") != null
					&& !cm.getConfiguration("config").getString("permissions.help-admin").equalsIgnoreCase("")) {
				sender.sendMessage(Color.getColor(s.replaceAll(
						"<admin>", "").replaceAll("<version>", main.getDescription().getVersion())));
			}
		}
	}

}
