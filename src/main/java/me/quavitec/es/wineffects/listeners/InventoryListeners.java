/*
 * Runs the paged win-effect menu defined in configuration. A click counts only when the window
 * title equals Inventory.name with <page> set to the player's current page; the title is read from
 * the view or from the clicked inventory, depending on the server version. A counted click is
 * cancelled, and the clicked item's display name is matched against config menu items and against
 * effects entries. Item actions message, run commands, close, deselect or turn pages; effects are
 * selected freely, by permission or by purchase. Closing a matching window removes the player's
 * entry from minv.playerinventory, the page map onClick uses to build the title and reopen pages.
 */
package me.quavitec.es.wineffects.listeners;

import me.clip.placeholderapi.PlaceholderAPI;
import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.inventory.MainInv;
import me.quavitec.es.wineffects.player.WEPlayer;
import me.quavitec.es.wineffects.utils.Color;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class InventoryListeners implements Listener {

	/**
	 * Looked up per click to read and change the player's selected and owned effects. onClick uses
	 * the returned record without a null check, so every clicking player needs one.
	 */
	private final PlayerData pdata;
	private final ConfigManager cm;
	/**
	 * Supplies the server version string that picks the title source, the papi and economy flags
	 * that pick the click branches, and the economy handler used for balance checks and
	 * withdrawals.
	 */
	private final Main main;
	/**
	 * inventories maps page numbers to page inventories, and playerinventory maps each player to
	 * the page they are on. onClose removes entries from playerinventory, while onClick only reads
	 * both maps and opens pages through openInventoryPage.
	 */
	private final MainInv minv;

	/**
	 * Only stores the four collaborators; nothing is registered or loaded here.
	 */
	public InventoryListeners(Main main, PlayerData pdata, ConfigManager configManager, MainInv minv) {
		this.main = main;
		this.pdata = pdata;
		this.cm = configManager;
		this.minv = minv;
	}

	/**
	 * Stops tracking a player's page once they close a menu window. Null titles and vanilla
	 * container titles are filtered out before any configuration lookup.
	 */
	@EventHandler
	private void onClose(InventoryCloseEvent e) {
		// The cast takes the closer to be a Player; any other HumanEntity would make it throw
		// ClassCastException.
		Player p = (Player) e.getPlayer();

		// On the listed 1.8 to 1.13 server versions, the title comes from the inventory itself. On
		// every other version it comes from the InventoryView, so a version string missing from
		// this list takes the view path. Keep this list identical to the one in onClick.
		if (!main.getVersion().equalsIgnoreCase("v1_8_R1") && !main.getVersion().equalsIgnoreCase("v1_8_R2")
				&& !main.getVersion().equalsIgnoreCase("v1_8_R3") && !main.getVersion().equalsIgnoreCase("v1_9_R1")
				&& !main.getVersion().equalsIgnoreCase("v1_9_R2") && !main.getVersion().equalsIgnoreCase("v1_10_R1")
				&& !main.getVersion().equalsIgnoreCase("v1_11_R1") && !main.getVersion().equalsIgnoreCase("v1_12_R1")
				&& !main.getVersion().equalsIgnoreCase("v1_13_R1")) {
			if (e.getView().getTitle() != null
					&& !e.getView().getTitle().equalsIgnoreCase("container.inventory")
					&& !e.getView().getTitle().equalsIgnoreCase("container.enderchest")
					&& !e.getView().getTitle().equalsIgnoreCase("container.chest")
					&& !e.getView().getTitle().equalsIgnoreCase("Enchant")
					&& !e.getView().getTitle().equalsIgnoreCase("container.crafting")) {
				// Removal can only happen when minv.inventories holds at least one page. The title
				// compared is Inventory.name with <page> replaced by the player's current page,
				// passed through Color.getColor; e.g. "Effects <page>" on page 2 becomes "Effects
				// 2". For a player with no entry, "" + null substitutes the text null.
				for (Inventory inv : minv.inventories.values()) {
					if (Color
							.getColor(cm.getConfiguration("config").getString("Inventory.name")
									.replaceAll("<page>", "" + minv.playerinventory.get(p)))
							.equalsIgnoreCase(e.getView().getTitle())) {
						// Once the entry is gone, onClick substitutes the text null for <page>
						// until an entry is stored again, so a paged name no longer matches for
						// this player.
						minv.playerinventory.remove(p);
					}
				}
			}
		} else {
			// Legacy servers expose the title on the Inventory itself; the same vanilla-title
			// filter applies before matching.
			if (e.getInventory().getTitle() != null
					&& !e.getInventory().getTitle().equalsIgnoreCase("container.inventory")
					&& !e.getInventory().getTitle().equalsIgnoreCase("container.enderchest")
					&& !e.getInventory().getTitle().equalsIgnoreCase("container.chest")
					&& !e.getInventory().getTitle().equalsIgnoreCase("Enchant")
					&& !e.getInventory().getTitle().equalsIgnoreCase("container.crafting")) {
				// Each stored page inventory is compared by its own title, so closing any page of
				// the menu, not only the player's current one, removes the entry.
				for (Inventory inv : minv.inventories.values()) {
					if (inv.getTitle().equalsIgnoreCase(e.getInventory().getTitle())) {
						minv.playerinventory.remove(p);
					}
				}
			}
		}
	}


	/**
	 * Routes a click in the menu to item actions and effect selection. Every check before the
	 * title test can only return, so clicks outside the menu are never cancelled here.
	 */
	@EventHandler
	private void onClick(InventoryClickEvent e) {
	        // Clicks by non-player HumanEntities are ignored before the cast below.
	        if (!(e.getWhoClicked() instanceof Player)) return;
	        
	        // Set only in the <page> branch, and true once the title matches the player's current
	        // page name.
	        Boolean isinInv = false;

	        Player p = (Player) e.getWhoClicked();

	        // Clicks outside the window, on empty slots, or on items without a custom display name
	        // return here, before the title check. Such clicks are left uncancelled even inside
	        // the menu.
	        if(e.getClickedInventory() == null) return;
	        if(e.getCurrentItem() == null) return;
	        if(!e.getCurrentItem().hasItemMeta()) return;
	        if(!e.getCurrentItem().getItemMeta().hasDisplayName()) return;

			String title = "";

			if (!main.getVersion().equalsIgnoreCase("v1_8_R1") && !main.getVersion().equalsIgnoreCase("v1_8_R2")
					&& !main.getVersion().equalsIgnoreCase("v1_8_R3") && !main.getVersion().equalsIgnoreCase("v1_9_R1")
					&& !main.getVersion().equalsIgnoreCase("v1_9_R2") && !main.getVersion().equalsIgnoreCase("v1_10_R1")
					&& !main.getVersion().equalsIgnoreCase("v1_11_R1") && !main.getVersion().equalsIgnoreCase("v1_12_R1")
					&& !main.getVersion().equalsIgnoreCase("v1_13_R1")) {
				// The view title belongs to the whole window, so a click in the player's own
				// inventory below the menu also matches. If that item has a display name, the
				// click is cancelled.
				title = e.getView().getTitle();
			}else {
				// Here the clicked inventory's own title is used, so clicks in the player's
				// inventory below the menu carry that inventory's title and do not match.
				title = e.getClickedInventory().getTitle();
			}

	        
	        // Names containing <page> are matched against the player's current page. Names without
	        // it are compared directly in the else branch further down.
	        if (cm.getConfiguration("config").getString("Inventory.name").contains("<page>")) {
	        	// isinInv can only become true when minv.inventories holds at least one page; with
	        	// no pages the click falls through uncancelled.
	        	for(Inventory ignored : minv.inventories.values()) {
					if (title.equalsIgnoreCase(Color.getColor(cm.getConfiguration("config").getString("Inventory.name").replaceAll("<page>", minv.playerinventory.get(p) + "")))) {
	        			isinInv = true;
	        		}
	        	}
	        	if(isinInv) {
					if (title.equalsIgnoreCase(Color.getColor(cm.getConfiguration("config").getString("Inventory.name").replaceAll("<page>", minv.playerinventory.get(p) + "")))) {
						// Cancelling before any action runs keeps the item in its slot, whatever
						// the actions below do.
						e.setCancelled(true);
						// Read once before any action runs, so reopen calls use the page the click
						// happened on even after an action has closed the window.
						Integer page = minv.playerinventory.get(p);
						// With main.papi true, names also match after placeholder expansion and
						// coloring, and action text is expanded when PlaceholderAPI is enabled.
						if (main.papi) {
							// Every key whose name matches runs its actions, not just the first.
							// The effects loop still runs afterwards, so one display name can
							// trigger both an item and an effect.
							for (String s : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
								// A key matches if its raw configured name equals the display name
								// ignoring case. It also matches if the name equals it after
								// PlaceholderAPI.setPlaceholders and Color.getColor, so a name
								// holding a player placeholder matches the expanded text on the
								// item.
								if (cm.getConfiguration("config").getString("Inventory.items." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) || Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("config").getString("Inventory.items." + s + ".name"))).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
									// Actions run in list order; a list of "<message> player:
									// &aDone" then "<close>" messages the player first and then
									// closes the window.
									for (String action : cm.getConfiguration("config").getStringList("Inventory.items." + s + ".actions")) {
										// Only the four full prefixes below do anything. A line
										// starting with <message> or <command> but naming another
										// target is skipped silently.
										if (action.startsWith("<message>") || action.startsWith("<command>")) {
											// Placeholders in action text are only expanded when
											// the plugin named PlaceholderAPI is reported as
											// enabled.
											if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
												// replaceAll removes the marker wherever it appears
												// and keeps the space after the colon. So "<message>
												// player: &aHi" passes " &aHi" through expansion and
												// Color.getColor. The markers hold no regex
												// metacharacters, so they match literally.
												if (action.startsWith("<message> player:")) {
													p.sendMessage(Color.getColor(PlaceholderAPI.setPlaceholders(p, action.replaceAll("<message> player:", ""))));
												} else if (action.startsWith("<message> console:")) {
													Bukkit.getConsoleSender().sendMessage(Color.getColor(PlaceholderAPI.setPlaceholders(p, action.replaceAll("<message> console:", ""))));
												} else if (action.startsWith("<command> player:")) {
													// The command runs as the clicking player, under
													// that player's own permissions; for "<command>
													// player: spawn" the text " spawn" is passed after
													// expansion.
													p.performCommand(PlaceholderAPI.setPlaceholders(p, action.replaceAll("<command> player:", "")));
												} else if (action.startsWith("<command> console:")) {
													// Console commands run with console authority.
													// Placeholders are expanded for the clicking player
													// first, so a config line can issue a command naming
													// that player.
													Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlaceholderAPI.setPlaceholders(p, action.replaceAll("<command> console:", "")));
												}
											} else {
												// PlaceholderAPI not enabled: the same four routes,
												// with the text used as written apart from marker
												// removal and coloring of messages.
												if (action.startsWith("<message> player:")) {
													p.sendMessage(Color.getColor(action.replaceAll("<message> player:", "")));
												} else if (action.startsWith("<message> console:")) {
													Bukkit.getConsoleSender().sendMessage(Color.getColor(action.replaceAll("<message> console:", "")));
												} else if (action.startsWith("<command> player:")) {
													p.performCommand(action.replaceAll("<command> player:", ""));
												} else if (action.startsWith("<command> console:")) {
													Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.replaceAll("<command> console:", ""));
												}
											}
										} else {
											// <close>, <nextpage> and <previouspage> must match
											// the whole line, ignoring case, while <deselect> only
											// has to start the line.
											if (action.equalsIgnoreCase("<close>")) {
												p.getOpenInventory().close();
											} else if (action.startsWith("<deselect>")) {
												WEPlayer wp = pdata.getPlayer(p);

												// A selected effect of none, in any letter case,
												// counts as nothing selected and only sends
												// alreadydefault.
												if (wp.getWinEffect().equalsIgnoreCase("none")) {
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadydefault")));
												} else {
													wp.clearWinEffect();
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.deselected")));
													p.getOpenInventory().close();
													// Closing and then reopening the saved page builds
													// it again for the player after the change.
													minv.openInventoryPage(p, page);
												}
											} else if (action.equalsIgnoreCase("<nextpage>")) {
												// One past the current page; with pages 1 to 3 and
												// the player on page 2, page 3 opens.
												int nextinv = minv.playerinventory.get(p) + 1;
												if (minv.inventories.get(nextinv) != null) {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, nextinv);
												} else {
													p.getOpenInventory().close();
													// Past the end, the page numbered by the count of
													// entries in minv.inventories opens; with pages
													// keyed 1 to 3, next on page 3 reopens page 3.
													minv.openInventoryPage(p, minv.inventories.size());
												}
											} else if (action.equalsIgnoreCase("<previouspage>")) {
												// One before the current page. With pages keyed from
												// 1, previous on page 1 looks up page 0, finds
												// nothing and reopens page 1.
												int previousinv = minv.playerinventory.get(p) - 1;
												if (minv.inventories.get(previousinv) != null) {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, previousinv);
												} else {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, 1);
												}
											}
										}
									}
								}
							}
							// Effects are matched after item actions. Several keys can match one
							// click, and each is handled in key order unless one returns early.
							for (String s : cm.getConfiguration("effects").getConfigurationSection("Effects").getKeys(false)) {
								if (cm.getConfiguration("effects").getString("Effects." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) || Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("effects").getString("Effects." + s + ".name"))).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
									WEPlayer wp = pdata.getPlayer(p);
									// Re-selecting the current effect sends alreadyselected and
									// returns, ending the whole handler, so any later matching
									// keys are not processed.
									if (wp.getWinEffect().equalsIgnoreCase(s)) {
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadyselected")));
										return;
									}

									// Economy off: cost and ownership are ignored, and only the
									// effect's permission decides.
									if (!main.economy) {
										// A missing permission, or one set to an empty string,
										// leaves the effect open to every player.
										if (cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
											String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
											if (p.hasPermission(perms)) {
												wp.setWinEffect(s);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											} else {
												// needperms shows the required permission through
												// its <perms> placeholder.
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.needperms").replaceAll("<perms>", cm.getConfiguration("effects").getString("Effects." + s + ".permission"))));
											}
										} else {
											wp.setWinEffect(s);
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
											p.getOpenInventory().close();
											minv.openInventoryPage(p, page);
										}
									} else {
										// Economy on: effects already in the owned list go to the
										// free else branch below, and the rest follow the purchase
										// rules.
										if (!wp.getWinEffects().contains(s)) {
											// getInt reads a missing cost as 0, and a cost of 0
											// selects the effect without payment.
											int cost = cm.getConfiguration("effects").getInt("Effects." + s + ".cost");

											// With PermissionBypass on, holding the effect's
											// permission selects it without paying; without that
											// permission, the player buys it.
											if (cm.getConfiguration("config").getBoolean("PermissionBypass")) {
												// With PermissionBypass on and no permission set on
												// the effect, no branch runs, and the click only
												// stays cancelled.
												if (cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
													String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
													if (p.hasPermission(perms)) {
														wp.setWinEffect(s);
														// Bypass selection neither charges nor adds the
														// effect to the owned list, so the permission is
														// checked again on every later click.
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.bypassperms").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
														p.getOpenInventory().close();
														minv.openInventoryPage(p, page);
													} else if (!p.hasPermission(perms)) {
														// A purchase needs a balance of at least the cost
														// and a nonzero cost. With cost 500 and balance 600,
														// the player is charged 500 and keeps 100; with
														// balance 300, coinserror is sent instead.
														if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
															wp.setWinEffect(s);
															// Recording ownership sends later clicks on this
															// effect to the owned branch, which skips payment.
															wp.addWinEffect(s);
															main.getEconomy().withdrawPlayer(p, cost);
															p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
															p.getOpenInventory().close();
															minv.openInventoryPage(p, page);
														} else if(cost == 0){
															wp.setWinEffect(s);
															p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
															p.getOpenInventory().close();
															minv.openInventoryPage(p, page);
														} else if (main.getEconomy().getBalance(p) < cost) {
															p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
														}
													}
												}
											} else {
												// PermissionBypass off: the effect's permission is
												// not consulted at all, and only balance and cost
												// decide, as in the purchase rules above.
												if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
													wp.setWinEffect(s);
													wp.addWinEffect(s);
													main.getEconomy().withdrawPlayer(p, cost);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												} else if(cost == 0){
													wp.setWinEffect(s);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												} else if (main.getEconomy().getBalance(p) < cost) {
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
												}
											}
										} else {
											// Owned effects are selected again without payment and
											// without a permission check.
											wp.setWinEffect(s);
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
											p.getOpenInventory().close();
											minv.openInventoryPage(p, page);
										}
									}
								}
							}
						} else {
							// Without main.papi, neither names nor action text get placeholders,
							// even when PlaceholderAPI is enabled. Both plugin branches below send
							// the raw text.
							for (String s : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
								// Only the unprocessed configured name is compared in this branch,
								// without Color.getColor, ignoring case.
								if (cm.getConfiguration("config").getString("Inventory.items." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
									for (String action : cm.getConfiguration("config").getStringList("Inventory.items." + s + ".actions")) {
										if (action.startsWith("<message>") || action.startsWith("<command>")) {
											if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
												if (action.startsWith("<message> player:")) {
													p.sendMessage(Color.getColor(action.replaceAll("<message> player:", "")));
												} else if (action.startsWith("<message> console:")) {
													Bukkit.getConsoleSender().sendMessage(Color.getColor(action.replaceAll("<message> console:", "")));
												} else if (action.startsWith("<command> player:")) {
													p.performCommand(action.replaceAll("<command> player:", ""));
												} else if (action.startsWith("<command> console:")) {
													Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.replaceAll("<command> console:", ""));
												}
											} else {
												if (action.startsWith("<message> player:")) {
													p.sendMessage(Color.getColor(action.replaceAll("<message> player:", "")));
												} else if (action.startsWith("<message> console:")) {
													Bukkit.getConsoleSender().sendMessage(Color.getColor(action.replaceAll("<message> console:", "")));
												} else if (action.startsWith("<command> player:")) {
													p.performCommand(action.replaceAll("<command> player:", ""));
												} else if (action.startsWith("<command> console:")) {
													Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.replaceAll("<command> console:", ""));
												}
											}
										} else {
											// Control actions follow the main.papi branch:
											// whole-line matches except the <deselect> prefix,
											// with page moves falling back to the last or first
											// page.
											if (action.equalsIgnoreCase("<close>")) {
												p.getOpenInventory().close();
											} else if (action.startsWith("<deselect>")) {
												WEPlayer wp = pdata.getPlayer(p);

												if (wp.getWinEffect().equalsIgnoreCase("none")) {
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadydefault")));
												} else {
													wp.clearWinEffect();
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.deselected")));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												}
											} else if (action.equalsIgnoreCase("<nextpage>")) {
												// On page 2 of 3, page 3 opens. From the last page,
												// the lookup misses and the page numbered
												// minv.inventories.size() opens.
												int nextinv = minv.playerinventory.get(p) + 1;
												if (minv.inventories.get(nextinv) != null) {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, nextinv);
												} else {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, minv.inventories.size());
												}
											} else if (action.equalsIgnoreCase("<previouspage>")) {
												int previousinv = minv.playerinventory.get(p) - 1;
												if (minv.inventories.get(previousinv) != null) {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, previousinv);
												} else {
													p.getOpenInventory().close();
													minv.openInventoryPage(p, 1);
												}
											}
										}
									}
								}
							}
							// Effects are also matched on the raw configured name only in this
							// branch.
							for (String s : cm.getConfiguration("effects").getConfigurationSection("Effects").getKeys(false)) {
								if (cm.getConfiguration("effects").getString("Effects." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
									WEPlayer wp = pdata.getPlayer(p);

									// The same early return applies; any remaining effect keys are
									// skipped.
									if (wp.getWinEffect().equalsIgnoreCase(s)) {
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadyselected")));
										return;
									}

									// Without economy, permission alone decides, exactly as in the
									// main.papi branch.
									if (!main.economy) {
										if (cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
											String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
											if (p.hasPermission(perms)) {
												wp.setWinEffect(s);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											} else {
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.needperms").replaceAll("<perms>", cm.getConfiguration("effects").getString("Effects." + s + ".permission"))));
											}
										} else {
											wp.setWinEffect(s);
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
											p.getOpenInventory().close();
											minv.openInventoryPage(p, page);
										}
									} else {
										if (!wp.getWinEffects().contains(s)) {
											int cost = cm.getConfiguration("effects").getInt("Effects." + s + ".cost");

											// The purchase rules match the main.papi branch; only
											// the failure test is written differently below.
											if (cm.getConfiguration("config").getBoolean("PermissionBypass")) {
												if (cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
													String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
													if (p.hasPermission(perms)) {
														wp.setWinEffect(s);
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.bypassperms").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
														p.getOpenInventory().close();
														minv.openInventoryPage(p, page);
													} else if (!p.hasPermission(perms)) {
														if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
															wp.setWinEffect(s);
															wp.addWinEffect(s);
															main.getEconomy().withdrawPlayer(p, cost);
															p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
															p.getOpenInventory().close();
															minv.openInventoryPage(p, page);
														} else if (cost == 0) {
															wp.setWinEffect(s);
															p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
															p.getOpenInventory().close();
															minv.openInventoryPage(p, page);
														} else {
															p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
														}
													}
												}
											} else {
												// Without bypass, cost 0 selects for free, and cost
												// 250 with balance 250 buys, since the test allows
												// an equal balance.
												if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
													wp.setWinEffect(s);
													wp.addWinEffect(s);
													main.getEconomy().withdrawPlayer(p, cost);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												} else if(cost == 0){
													wp.setWinEffect(s);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												} else if (main.getEconomy().getBalance(p) < cost) {
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
												}
											}
										} else {
											// Already owned: the effect is selected without
											// touching the balance.
											wp.setWinEffect(s);
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
											p.getOpenInventory().close();
											minv.openInventoryPage(p, page);
										}
									}
								}
							}
						}
					}
				}

			}else{
	        	// Without <page> in the name, replaceAll changes nothing, and the title is
	        	// compared with the fixed, colored name. Whether the player has a page entry does
	        	// not affect this test.
	        	if(title.equalsIgnoreCase(Color.getColor(cm.getConfiguration("config").getString("Inventory.name").replaceAll("<page>", minv.playerinventory.get(p) + "")))){
					e.setCancelled(true);
					// Saved before actions run, as in the <page> branch, and used by the reopen
					// calls below.
					Integer page = minv.playerinventory.get(p);
					// From here the handling repeats the <page> branch, with main.papi again
					// deciding whether names also match after placeholder expansion.
					if(main.papi) {
						for (String s : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
							// Several configured items may share a display name; each match runs
							// its full action list.
							if (cm.getConfiguration("config").getString("Inventory.items." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) || Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("config").getString("Inventory.items." + s + ".name"))).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
								for (String action : cm.getConfiguration("config").getStringList("Inventory.items." + s + ".actions")) {
									if(action.startsWith("<message>") || action.startsWith("<command>")){
										// Expansion of action text still depends on the plugin
										// being enabled, independently of main.papi.
										if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
											if (action.startsWith("<message> player:")) {
												p.sendMessage(Color.getColor(PlaceholderAPI.setPlaceholders(p, action.replaceAll("<message> player:", ""))));
											} else if (action.startsWith("<message> console:")) {
												Bukkit.getConsoleSender().sendMessage(Color.getColor(PlaceholderAPI.setPlaceholders(p, action.replaceAll("<message> console:", ""))));
											} else if (action.startsWith("<command> player:")) {
												p.performCommand(PlaceholderAPI.setPlaceholders(p, action.replaceAll("<command> player:", "")));
											} else if (action.startsWith("<command> console:")) {
												Bukkit.dispatchCommand(Bukkit.getConsoleSender(), PlaceholderAPI.setPlaceholders(p, action.replaceAll("<command> console:", "")));
											}
										} else {
											if (action.startsWith("<message> player:")) {
												p.sendMessage(Color.getColor(action.replaceAll("<message> player:", "")));
											} else if (action.startsWith("<message> console:")) {
												Bukkit.getConsoleSender().sendMessage(Color.getColor(action.replaceAll("<message> console:", "")));
											} else if (action.startsWith("<command> player:")) {
												p.performCommand(action.replaceAll("<command> player:", ""));
											} else if (action.startsWith("<command> console:")) {
												Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.replaceAll("<command> console:", ""));
											}
										}
									}else {
										if (action.equalsIgnoreCase("<close>")) {
											p.getOpenInventory().close();
										} else if (action.startsWith("<deselect>")) {
											WEPlayer wp = pdata.getPlayer(p);

											if(wp.getWinEffect().equalsIgnoreCase("none")) {
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadydefault")));
											}else{
												wp.clearWinEffect();
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.deselected")));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											}
										} else if (action.equalsIgnoreCase("<nextpage>")) {
											// Page arithmetic as before: page n goes to n + 1 if
											// that page exists.
											int nextinv = minv.playerinventory.get(p) + 1;
											if (minv.inventories.get(nextinv) != null) {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, nextinv);
											} else {
												p.getOpenInventory().close();
												// With 4 pages keyed 1 to 4, next on page 4 reopens
												// page 4.
												minv.openInventoryPage(p, minv.inventories.size());
											}
										} else if (action.equalsIgnoreCase("<previouspage>")) {
											int previousinv = minv.playerinventory.get(p) - 1;
											if (minv.inventories.get(previousinv) != null) {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, previousinv);
											} else {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, 1);
											}
										}
									}
								}
							}
						}
						for (String s : cm.getConfiguration("effects").getConfigurationSection("Effects").getKeys(false)) {
							// Expanded names let an item label built from placeholders still map
							// back to its effect key.
							if (cm.getConfiguration("effects").getString("Effects." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) || Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("effects").getString("Effects." + s + ".name"))).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
								WEPlayer wp = pdata.getPlayer(p);

								// Stops the handler at once, skipping the remaining effect keys.
								if(wp.getWinEffect().equalsIgnoreCase(s)) {
									p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadyselected")));
									return;
								}

								// Economy off: permission, if configured, is the only gate.
								if (!main.economy) {
									if(cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
										String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
										if (p.hasPermission(perms)) {
											wp.setWinEffect(s);
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
											p.getOpenInventory().close();
											minv.openInventoryPage(p, page);
										} else {
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.needperms").replaceAll("<perms>", cm.getConfiguration("effects").getString("Effects." + s + ".permission"))));
										}
									}else{
										wp.setWinEffect(s);
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
										p.getOpenInventory().close();
										minv.openInventoryPage(p, page);
									}
								}else {
									// Only effects not yet owned are charged; owned ones fall to
									// the final else.
									if (!wp.getWinEffects().contains(s)) {
										int cost = cm.getConfiguration("effects").getInt("Effects." + s + ".cost");

										// If the effect has no permission configured, nothing
										// happens on this path.
										if(cm.getConfiguration("config").getBoolean("PermissionBypass")) {
											if(cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
												String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
												if(p.hasPermission(perms)) {
													wp.setWinEffect(s);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.bypassperms").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												}else if(!p.hasPermission(perms)) {
													// With cost 100 and balance 100, the purchase goes
													// through and leaves 0.
													if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
														wp.setWinEffect(s);
														wp.addWinEffect(s);
														main.getEconomy().withdrawPlayer(p, cost);
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
														p.getOpenInventory().close();
														minv.openInventoryPage(p, page);
													} else if(cost == 0){
														wp.setWinEffect(s);
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
														p.getOpenInventory().close();
														minv.openInventoryPage(p, page);
													} else if (main.getEconomy().getBalance(p) < cost) {
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
													}
												}
											}
										}else{
											// The permission is ignored here; a player without it
											// can still buy the effect.
											if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
												wp.setWinEffect(s);
												wp.addWinEffect(s);
												main.getEconomy().withdrawPlayer(p, cost);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											} else if(cost == 0){
												wp.setWinEffect(s);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											} else if (main.getEconomy().getBalance(p) < cost) {
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
											}
										}
									}else{
										// Selected without charge, since the owned list already
										// holds the key.
										wp.setWinEffect(s);
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
										p.getOpenInventory().close();
										minv.openInventoryPage(p, page);
									}
								}
							}
						}
					}else{
						// Raw-name matching only, as in the other branch without main.papi.
						for (String s : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
							if (cm.getConfiguration("config").getString("Inventory.items." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
								for (String action : cm.getConfiguration("config").getStringList("Inventory.items." + s + ".actions")) {
									if(action.startsWith("<message>") || action.startsWith("<command>")){
										// Both routes send the text without placeholder expansion,
										// whatever this check returns.
										if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
											if (action.startsWith("<message> player:")) {
												p.sendMessage(Color.getColor(action.replaceAll("<message> player:", "")));
											} else if (action.startsWith("<message> console:")) {
												Bukkit.getConsoleSender().sendMessage(Color.getColor(action.replaceAll("<message> console:", "")));
											} else if (action.startsWith("<command> player:")) {
												p.performCommand(action.replaceAll("<command> player:", ""));
											} else if (action.startsWith("<command> console:")) {
												Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.replaceAll("<command> console:", ""));
											}
										} else {
											if (action.startsWith("<message> player:")) {
												p.sendMessage(Color.getColor(action.replaceAll("<message> player:", "")));
											} else if (action.startsWith("<message> console:")) {
												Bukkit.getConsoleSender().sendMessage(Color.getColor(action.replaceAll("<message> console:", "")));
											} else if (action.startsWith("<command> player:")) {
												p.performCommand(action.replaceAll("<command> player:", ""));
											} else if (action.startsWith("<command> console:")) {
												Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action.replaceAll("<command> console:", ""));
											}
										}
									}else {
										if (action.equalsIgnoreCase("<close>")) {
											p.getOpenInventory().close();
										} else if (action.startsWith("<deselect>")) {
											WEPlayer wp = pdata.getPlayer(p);

											if(wp.getWinEffect().equalsIgnoreCase("none")) {
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadydefault")));
											}else{
												wp.clearWinEffect();
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.deselected")));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											}
										} else if (action.equalsIgnoreCase("<nextpage>")) {
											// On page 1 of 2, next opens page 2; on page 2, it
											// reopens page 2.
											int nextinv = minv.playerinventory.get(p) + 1;
											if (minv.inventories.get(nextinv) != null) {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, nextinv);
											} else {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, minv.inventories.size());
											}
										} else if (action.equalsIgnoreCase("<previouspage>")) {
											// On page 2, previous opens page 1; on page 1, the
											// lookup misses and page 1 reopens.
											int previousinv = minv.playerinventory.get(p) - 1;
											if (minv.inventories.get(previousinv) != null) {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, previousinv);
											} else {
												p.getOpenInventory().close();
												minv.openInventoryPage(p, 1);
											}
										}
									}
								}
							}
						}
						// Effect matching on the raw configured name, ignoring case.
						for (String s : cm.getConfiguration("effects").getConfigurationSection("Effects").getKeys(false)) {
							if (cm.getConfiguration("effects").getString("Effects." + s + ".name").equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
								WEPlayer wp = pdata.getPlayer(p);

								// Re-selecting the active effect only informs the player; nothing
								// is reopened.
								if(wp.getWinEffect().equalsIgnoreCase(s)) {
									p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.alreadyselected")));
									return;
								}

								// Without economy, an effect with no permission is selected for
								// any player.
								if (!main.economy) {
									if(cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
										String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
										if (p.hasPermission(perms)) {
											wp.setWinEffect(s);
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
											p.getOpenInventory().close();
											minv.openInventoryPage(p, page);
										} else {
											p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.needperms").replaceAll("<perms>", cm.getConfiguration("effects").getString("Effects." + s + ".permission"))));
										}
									}else{
										wp.setWinEffect(s);
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
										p.getOpenInventory().close();
										minv.openInventoryPage(p, page);
									}
								}else {
									// Costs apply only to effects missing from the owned list.
									if (!wp.getWinEffects().contains(s)) {
										int cost = cm.getConfiguration("effects").getInt("Effects." + s + ".cost");

										// Bypass applies only to effects that have a permission
										// configured.
										if(cm.getConfiguration("config").getBoolean("PermissionBypass")) {
											if(cm.getConfiguration("effects").getString("Effects." + s + ".permission") != null && !cm.getConfiguration("effects").getString("Effects." + s + ".permission").equalsIgnoreCase("")) {
												String perms = cm.getConfiguration("effects").getString("Effects." + s + ".permission");
												if(p.hasPermission(perms)) {
													wp.setWinEffect(s);
													p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.bypassperms").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
													p.getOpenInventory().close();
													minv.openInventoryPage(p, page);
												}else if(!p.hasPermission(perms)){
													// A paid purchase records ownership, so the next
													// click selects without payment.
													if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
														wp.setWinEffect(s);
														wp.addWinEffect(s);
														main.getEconomy().withdrawPlayer(p, cost);
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
														p.getOpenInventory().close();
														minv.openInventoryPage(p, page);
													}else if(cost == 0){
														wp.setWinEffect(s);
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
														p.getOpenInventory().close();
														minv.openInventoryPage(p, page);
													}else if (main.getEconomy().getBalance(p) < cost) {
														p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
													}
												}
											}
										}else{
											// Cost 0 selects without recording ownership, so the
											// effect is never added to the owned list this way.
											if (main.getEconomy().getBalance(p) >= cost && cost != 0) {
												wp.setWinEffect(s);
												wp.addWinEffect(s);
												main.getEconomy().withdrawPlayer(p, cost);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.buyandselected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											}else if(cost == 0){
												wp.setWinEffect(s);
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
												p.getOpenInventory().close();
												minv.openInventoryPage(p, page);
											}else if (main.getEconomy().getBalance(p) < cost) {
												p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.coinserror")));
											}
										}
									}else{
										// Owned effect: select it, message the player and reopen
										// the saved page.
										wp.setWinEffect(s);
										p.sendMessage(Color.getColor(cm.getConfiguration("lang").getString("Inventory.selected").replaceAll("<wineffect>", cm.getConfiguration("effects").getString("Effects." + s + ".name"))));
										p.getOpenInventory().close();
										minv.openInventoryPage(p, page);
									}
								}
							}
						}
					}
				}
			}
	}

}
