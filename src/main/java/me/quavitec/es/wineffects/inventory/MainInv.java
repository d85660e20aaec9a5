/*
 * Builds the paged effect-selection menu from the "config" and "effects" configurations and opens
 * one page of it for a player. loadInventories makes one template Inventory per page ahead of
 * time. Each createMainInv call lays out the static configured items, then addEffects takes the
 * next batch from the shared effects list and removes it, so pages must be built in order.
 * openInventoryPage copies a template, fills placeholders if main.papi is set, and rewrites effect
 * lores for the player's ownership, permission or price. It then adds the selected-effect and
 * page-turn items and records the page in playerinventory. Items are built with LEGACY_ material
 * names for the seven version strings checked in each method and with names such as SKULL_ITEM for
 * every other version.
 */
package me.quavitec.es.wineffects.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.quavitec.es.wineffects.Main;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.player.WEPlayer;
import me.quavitec.es.wineffects.utils.Color;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class MainInv {
	
	private final  Main main;
	private final  ConfigManager cm;
	private final  PlayerData pdata;
	/**
	 * effectsamount is the number of keys under Effects at the last load, and effectsperpage is
	 * Inventory.EffectsPerPage, read again on each load; together they give the page count.
	 */
	private Integer effectsamount, effectsperpage;
	/**
	 * Effect keys still waiting to be placed on a page. loadInventories fills this list and each
	 * addEffects call drains a batch, so it ends up empty once every page is built.
	 */
	private final  ArrayList<String> effects = new ArrayList<>();
	/**
	 * Template pages keyed from 1 up to the page count. openInventoryPage opens a new inventory
	 * with copied contents instead of opening these.
	 */
	public final HashMap<Integer, Inventory> inventories = new HashMap<>();
	/**
	 * Page most recently opened by each player, written at the end of openInventoryPage.
	 */
	public HashMap<Player, Integer> playerinventory = new HashMap<Player, Integer>();
	
	/**
	 * Every page is built right here, so the "config" and "effects" configurations are read during
	 * construction.
	 */
	public MainInv(Main main, ConfigManager configManager, PlayerData pdata) {
		this.main = main;
		this.cm = configManager;
		this.pdata = pdata;
		this.effectsamount = 0;
		loadInventories();
	}
	
	/**
	 * page must be a key of inventories, from 1 to the page count, since its size and contents are
	 * read from that template.
	 */
	public void openInventoryPage(Player p, int page) {
		// The title comes from Inventory.name with <page> filled in, and Color.getColor is applied
		// both before and after that replacement.
		Inventory newInv = Bukkit.createInventory(null, inventories.get(page).getSize(), Color.getColor(Color.getColor(cm.getConfiguration("config").getString("Inventory.name")).replaceAll("<page>", "" + page)));
	    newInv.setContents(inventories.get(page).getContents());
	    // The inventory is opened before the selected and page items are added, so those later
	    // setItem calls act on the inventory the player is already viewing.
	    if(main.papi) {
	    	p.openInventory(checkEffectLores(replacePlaceHolderInventory(newInv, p),p));
	    }else {
	    	p.openInventory(checkEffectLores(newInv,p));
	    }
		// No selected-effect item is shown while the stored effect is null, "none" or no longer in
		// the effects config.
		if(pdata.getPlayer(p).getWinEffect() != null && !pdata.getPlayer(p).getWinEffect().equalsIgnoreCase("none")
				&& cm.getConfiguration("effects").getConfigurationSection("Effects." + pdata.getPlayer(p).getWinEffect()) != null)
			addSelectedEffect(newInv, p);
		// The page items depend on position. With 3 pages, page 1 gets next, page 2 gets back and
		// next, and page 3 gets back; a single page gets neither.
		if(inventories.size()>1) {
			if(page == 1) {
				addPageItem(newInv, "next");
			}else if(page > 1 && page < inventories.size()) {
				addPageItem(newInv, "back");
				addPageItem(newInv, "next");
			}else if(page == inventories.size()) {
				addPageItem(newInv, "back");
			}
		}
		// The page is recorded only after all the items are in place.
		playerinventory.put(p, page);
	}

	/**
	 * Clears the pages, the effect list and the count first, so a repeated call starts over rather
	 * than adding to the old pages.
	 */
	public void loadInventories() {
		this.inventories.clear();
		this.effects.clear();
		this.effectsamount = 0;
		this.effectsperpage = cm.getConfiguration("config").getInt("Inventory.EffectsPerPage");
		// Keys are taken in section order, and that order fixes where each effect appears across
		// the pages.
		for(String s : cm.getConfiguration("effects").getConfigurationSection("Effects").getKeys(false)) {
			this.effectsamount = this.effectsamount+1;
			this.effects.add(s);
		}
		int invpage = 1;
		// There is one page per EffectsPerPage effects, rounded up. For example, 10 effects at 4
		// per page gives i = 10, 6, 2 and so three pages; with no effects no page is made.
		for(int i = this.effectsamount;i>0;i-=this.effectsperpage) {
			Inventory inv = Bukkit.createInventory(null, cm.getConfiguration("config").getInt("Inventory.rows") *9, Color.getColor(cm.getConfiguration("config").getString("Inventory.name").replaceAll("<page>", "" + invpage)));
			// createMainInv consumes the next batch of effects, so building pages in ascending
			// order is what puts the first batch on page 1.
			inv.setContents(createMainInv().getContents());
			this.inventories.put(invpage, inv);
			invpage++;
		}
	}

	/**
	 * Builds one page of static items plus the next batch of effects. The title here keeps <page>
	 * unfilled, but only the contents are used by loadInventories.
	 */
	private Inventory createMainInv() {
		if(cm.getConfiguration("config").getBoolean("debug-messages"))
			System.out.println("[Debug-WE] Create Inventory-Page");
		Inventory inv = Bukkit.createInventory(null, cm.getConfiguration("config").getInt("Inventory.rows")*9, Color.getColor(cm.getConfiguration("config").getString("Inventory.name")));
		// Slots of the items added in openInventoryPage, kept free of effects by addEffects.
		List<Integer> reserved = new ArrayList<>();
		// An item with a <nextpage>, <previouspage> or <selected> action only has its slot
		// reserved here, because openInventoryPage places those items per player.
		for(String names : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
			boolean customitem = false;
			for(String actions : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".actions")) {
				if(actions.equalsIgnoreCase("<nextpage>") || actions.equalsIgnoreCase("<previouspage>") || actions.equalsIgnoreCase("<selected>")) {
					customitem = true;
					break;
				}
			}
			if(customitem)
				reserved.add(cm.getConfiguration("config").getInt("Inventory.items." + names + ".slot"));
			if(!customitem) {
				if(cm.getConfiguration("config").getBoolean("debug-messages"))
					System.out.println("[Debug-WE] Loading ItemStack - " + names);
				int slot = cm.getConfiguration("config").getInt("Inventory.items." + names + ".slot");
				String name = Color.getColor(cm.getConfiguration("config").getString("Inventory.items." + names + ".name"));
				List<String> lore = new ArrayList<String>();
				for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
					lore.add(Color.getColor(s));
				}
				Material material = null;
				String mat = cm.getConfiguration("config").getString("Inventory.items." + names + ".material");
				// The seven version strings listed take the LEGACY_ branch below; any other
				// version string uses the SKULL_ITEM style names in this branch.
				if(!(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3") ) ){
					if(mat.equalsIgnoreCase("SKULL") || mat.equalsIgnoreCase("SKULL_ITEM")) {
						ItemStack helper = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
						// In createMainInv, a skull whose SkullOptions.type is texture gets its
						// head from main.head using id and texture; any other type sets the owner
						// from SkullOptions.id.
						if(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.type").equalsIgnoreCase("texture")){
							ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.texture")));
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}else {
							ItemStack item = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.setOwner(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id"));
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}
					}else {
						material = Material.getMaterial(mat);
						// The configured id is passed as the item's short data value.
						ItemStack item = new ItemStack(material, 1, (short) cm.getConfiguration("config").getInt("Inventory.items." + names + ".id"));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
					
				}else {
					if(mat.equalsIgnoreCase("LEGACY_SKULL") || mat.equalsIgnoreCase("LEGACY_SKULL_ITEM")){
						ItemStack helper = new ItemStack(Material.getMaterial("LEGACY_SKULL_ITEM"),1, (short) 3);
						if(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.type").equalsIgnoreCase("texture")){
							ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.texture")));
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}else {
							ItemStack item = new ItemStack(Material.getMaterial("LEGACY_SKULL_ITEM"),1, (short) 3);
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.setOwner(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id"));
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}
					}else {
						// WOOL and STAINED_GLASS, with or without the LEGACY_ prefix, are mapped
						// to the legacy materials so the configured id still applies as a data
						// value.
						if(mat.equalsIgnoreCase("LEGACY_WOOL") || mat.equalsIgnoreCase("WOOL") || mat.equalsIgnoreCase("LEGACY_STAINED_GLASS") || mat.equalsIgnoreCase("STAINED_GLASS")) {
							if(mat.equalsIgnoreCase("LEGACY_WOOL") || mat.equalsIgnoreCase("WOOL")) {
								material = Material.LEGACY_WOOL;
							}else if(mat.equalsIgnoreCase("LEGACY_STAINED_GLASS") || mat.equalsIgnoreCase("STAINED_GLASS")) {
								material = Material.LEGACY_STAINED_GLASS;
							}else {
								material = Material.getMaterial(cm.getConfiguration("config").getString("Inventory.items." + names + ".material").toUpperCase());
							}
						}else {
							// Any other material name is looked up as written, without changing
							// its case.
							material = Material.getMaterial(mat);
						}
						ItemStack item = new ItemStack(material, 1, (short) cm.getConfiguration("config").getInt("Inventory.items." + names + ".id"));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}
			}
		}
		// Effects are added last so they only take slots the static items left empty.
		addEffects(inv, reserved);
		return inv;
	}
	
	/**
	 * "back" builds the previouspage item and "next" the nextpage item, each at its configured
	 * slot; any other string adds nothing. Unlike createMainInv, the skull type checked here is
	 * player, which sets the owner, and any other type uses a texture.
	 */
	private void addPageItem(Inventory inv, String pagetype) {
		String material, name;
		int slot;
		List<String> lore;
		switch (pagetype) {
		case "back":
			if(cm.getConfiguration("config").getBoolean("debug-messages"))
				System.out.println("[Debug-WE] Adding Previous-Page ItemStack");
			// The material is upper-cased before the lookup, so its case in the config does not
			// matter here.
			material = cm.getConfiguration("config").getString("Inventory.items.previouspage.material").toUpperCase();
			slot = cm.getConfiguration("config").getInt("Inventory.items.previouspage.slot");
			name = Color.getColor(cm.getConfiguration("config").getString("Inventory.items.previouspage.name"));
			lore = new ArrayList<String>();
			for(String s : cm.getConfiguration("config").getStringList("Inventory.items.previouspage.lore")) {
				lore.add(Color.getColor(s));
			}
			// The same version check as createMainInv picks between the SKULL_ITEM names and the
			// LEGACY_ names.
			if(!(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")) ){
				if(material.equalsIgnoreCase("SKULL") || material.equalsIgnoreCase("SKULL_ITEM")) {
					ItemStack helper = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
					if(cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.type").equalsIgnoreCase("player")){
						ItemStack item = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
						SkullMeta meta = (SkullMeta) item.getItemMeta();
						meta.setDisplayName(name);
						meta.setOwner(cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.id"));
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}else {
						ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.texture")));
						SkullMeta meta = (SkullMeta) item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}else {
					// For a non-skull material, the configured id becomes the data value, as in
					// createMainInv.
					ItemStack item = new ItemStack(Material.getMaterial(material), 1, (short) cm.getConfiguration("config").getInt("Inventory.items.previouspage.id"));
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					meta.addItemFlags(ItemFlag.values());
					meta.setLore(lore);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}
			}else {
				if(material.equalsIgnoreCase("LEGACY_SKULL") || material.equalsIgnoreCase("LEGACY_SKULL_ITEM")){
					ItemStack helper = new ItemStack(Material.getMaterial("LEGACY_SKULL_ITEM"),1, (short) 3);
					if(cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.type").equalsIgnoreCase("player")){
						// In this branch the helper stack itself is given the owner and placed,
						// with no second stack made.
						SkullMeta meta = (SkullMeta) helper.getItemMeta();
						meta.setDisplayName(name);
						meta.setOwner(cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.id"));
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						helper.setItemMeta(meta);
						inv.setItem(slot, helper);
					}else {
						ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items.previouspage.SkullOptions.texture")));
						SkullMeta meta = (SkullMeta) item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}else {
					ItemStack item = new ItemStack(Material.getMaterial(material), 1, (short) cm.getConfiguration("config").getInt("Inventory.items.previouspage.id"));
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					meta.addItemFlags(ItemFlag.values());
					meta.setLore(lore);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}
			}
			break;
		case "next":
			if(cm.getConfiguration("config").getBoolean("debug-messages"))
				System.out.println("[Debug-WE] Adding Next-Page ItemStack");
			// Same steps as the back case, read from Inventory.items.nextpage instead of
			// previouspage.
			material = cm.getConfiguration("config").getString("Inventory.items.nextpage.material").toUpperCase();
			slot = cm.getConfiguration("config").getInt("Inventory.items.nextpage.slot");
			name = Color.getColor(cm.getConfiguration("config").getString("Inventory.items.nextpage.name"));
			lore = new ArrayList<String>();
			for(String s : cm.getConfiguration("config").getStringList("Inventory.items.nextpage.lore")) {
				lore.add(Color.getColor(s));
			}
			if(!(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")) ){
				if(material.equalsIgnoreCase("SKULL") || material.equalsIgnoreCase("SKULL_ITEM")) {
					ItemStack helper = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
					if(cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.type").equalsIgnoreCase("player")){
						ItemStack item = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
						SkullMeta meta = (SkullMeta) item.getItemMeta();
						meta.setDisplayName(name);
						meta.setOwner(cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.id"));
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}else {
						ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.texture")));
						SkullMeta meta = (SkullMeta) item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}else {
					ItemStack item = new ItemStack(Material.getMaterial(material), 1, (short) cm.getConfiguration("config").getInt("Inventory.items.nextpage.id"));
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					meta.addItemFlags(ItemFlag.values());
					meta.setLore(lore);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}
			}else {
				if(material.equalsIgnoreCase("LEGACY_SKULL") || material.equalsIgnoreCase("LEGACY_SKULL_ITEM")){
					ItemStack helper = new ItemStack(Material.getMaterial("LEGACY_SKULL_ITEM"),1, (short) 3);
					if(cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.type").equalsIgnoreCase("player")){
						SkullMeta meta = (SkullMeta) helper.getItemMeta();
						meta.setDisplayName(name);
						meta.setOwner(cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.id"));
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						helper.setItemMeta(meta);
						inv.setItem(slot, helper);
					}else {
						ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items.nextpage.SkullOptions.texture")));
						SkullMeta meta = (SkullMeta) item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}else {
					ItemStack item = new ItemStack(Material.getMaterial(material), 1, (short) cm.getConfiguration("config").getInt("Inventory.items.nextpage.id"));
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					meta.addItemFlags(ItemFlag.values());
					meta.setLore(lore);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills inv with the next EffectsPerPage effects still left in effects, in key order, leaving
	 * the reserved slots empty.
	 */
	private void addEffects(Inventory inv, List<Integer> reserved) {
		int amount = 0;
		ArrayList<String> effectslocal = new ArrayList<>();
		int localeffectsamount = 0;
		// Collects the first effectsperpage keys still in the list; with fewer left, it takes all
		// that remain.
		for(String names : effects) {
			if(localeffectsamount < this.effectsperpage) {
				effectslocal.add(names);
				localeffectsamount = localeffectsamount+1;
			}
		}
		for(String names : effectslocal) {
			// Removing each placed key is what moves the next createMainInv call on to the
			// following batch.
			effects.remove(names);
			if(amount<3) {
				// If every slot is already filled or reserved, slot stays 0 and the effect is
				// placed there.
				int slot = 0;
				// Each effect goes into the first empty slot that is not reserved, so the static items
				// placed by createMainInv before this call decide where effects land.
				for(int i = 0; i<cm.getConfiguration("config").getInt("Inventory.rows")*9;i++) {
					if((inv.getItem(i)==null || inv.getItem(i).getType().equals(Material.AIR)) && !reserved.contains(i)) {
						slot = i;
						break;
					}
				}
				if(cm.getConfiguration("config").getBoolean("debug-messages"))
					System.out.println("[Debug-WE] Adding Effect - " + names);
			
				String name = Color.getColor(cm.getConfiguration("effects").getString("Effects." + names + ".name"));
				List<String> lore = new ArrayList<String>();
				for(String s : cm.getConfiguration("effects").getStringList("Effects." + names + ".lore")) {
					// <price> becomes the effect's cost read as an integer, so a cost of 250 turns
					// "Price: <price>" into "Price: 250".
					lore.add(Color.getColor(s.replaceAll("<price>", "" + cm.getConfiguration("effects").getInt("Effects." + names + ".cost") )));
				}
				Material material = null;
				String mat = cm.getConfiguration("effects").getString("Effects." + names + ".material");
				// Same version split as createMainInv, but here the skull type player sets the
				// owner and any other type uses main.head with id and texture.
				if(!(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")) ){
					if(mat.equalsIgnoreCase("SKULL") || mat.equalsIgnoreCase("SKULL_ITEM")) {
						ItemStack helper = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
						if(cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.type").equalsIgnoreCase("player")){
							ItemStack item = new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short) 3);
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.setOwner(cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.id"));
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}else {
							ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.id"), cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.texture")));
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}
					}else {
						// The material name is looked up as written and the effect's id is used as
						// the data value.
						material = Material.getMaterial(mat);
						ItemStack item = new ItemStack(material, 1, (short) cm.getConfiguration("effects").getInt("Effects." + names + ".id"));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}else {
					if(mat.equalsIgnoreCase("LEGACY_SKULL") || mat.equalsIgnoreCase("LEGACY_SKULL_ITEM")){
						// On the listed versions the helper stack itself becomes the player skull,
						// while the texture case builds a new stack from main.head.
						ItemStack helper = new ItemStack(Material.LEGACY_SKULL_ITEM,1, (short) 3);
						if(cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.type").equalsIgnoreCase("player")){
							SkullMeta meta = (SkullMeta) helper.getItemMeta();
							meta.setDisplayName(name);
							meta.setOwner(cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.id"));
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							helper.setItemMeta(meta);
							inv.setItem(slot, helper);
						}else {
							ItemStack item = new ItemStack(main.head.getHead(helper, cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.id"), cm.getConfiguration("effects").getString("Effects." + names + ".SkullOptions.texture")));
							SkullMeta meta = (SkullMeta) item.getItemMeta();
							meta.setDisplayName(name);
							meta.addItemFlags(ItemFlag.values());
							meta.setLore(lore);
							item.setItemMeta(meta);
							inv.setItem(slot, item);
						}
					}else {
						material = Material.getMaterial(mat);
						ItemStack item = new ItemStack(material, 1, (short) cm.getConfiguration("effects").getInt("Effects." + names + ".id"));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(name);
						meta.addItemFlags(ItemFlag.values());
						meta.setLore(lore);
						item.setItemMeta(meta);
						inv.setItem(slot, item);
					}
				}
			}
		}
	}

	/**
	 * Rewrites matching static config items in place with the player's PlaceholderAPI text and
	 * returns the same inventory it was given.
	 */
	private Inventory replacePlaceHolderInventory(Inventory inv, Player p) {
		for(ItemStack item : inv.getContents()) {
			if(item == null)
				continue;
			if(item.getType().equals(Material.AIR))
				continue;
			for(String names : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
				// Items are matched by comparing the colorized configured name with the display name,
				// ignoring case.
				if(Color.getColor(cm.getConfiguration("config").getString("Inventory.items." + names + ".name")).equalsIgnoreCase(item.getItemMeta().getDisplayName())) {
					// The rewrite runs once for each action other than the page and selected ones.
					// An item whose actions are all of those kinds, or that has none, keeps its
					// text.
					for(String actions : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".actions")) {
						if(actions.equalsIgnoreCase("<nextpage>") || actions.equalsIgnoreCase("<previouspage>") || actions.equalsIgnoreCase("<selected>"))
							continue;
						String mat = cm.getConfiguration("config").getString("Inventory.items." + names + ".material");
						if(!(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")) ){
							// The item's type must also equal the configured material, looked up
							// as written, before its name and lore are replaced.
							if(item.getType().equals(Material.getMaterial(mat))) {
								if(mat.equalsIgnoreCase("SKULL") || mat.equalsIgnoreCase("SKULL_ITEM")) {
									if(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.type").equalsIgnoreCase("player")) {
										// For a player skull the meta is built on a new stack and
										// then set on the existing item, so the item in the
										// inventory is the one that changes.
										ItemStack skull = new ItemStack(Material.getMaterial(mat), 1, (short)3);
										SkullMeta meta = (SkullMeta) skull.getItemMeta();
										meta.setDisplayName(Color.getColor(PlaceholderAPI.setPlaceholders(p,cm.getConfiguration("config").getString("Inventory.items." + names + ".name"))));
										List<String> lore = new ArrayList<>();
										for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
											lore.add(Color.getColor(PlaceholderAPI.setPlaceholders(p, s)));
										}
										meta.setLore(lore);
										// %player% in SkullOptions.id is replaced by the viewer's
										// name, so the head can show that player.
										meta.setOwner(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id").replaceAll("%player%", p.getName()));
										item.setItemMeta(meta);
									}else {
										// For other skull types, the meta comes from a main.head
										// stack built from id and texture and is then applied to
										// the existing item.
										ItemStack skull = main.head.getHead(new ItemStack(Material.getMaterial("SKULL_ITEM"),1, (short)3), cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.texture"));
										SkullMeta meta = (SkullMeta) skull.getItemMeta();
										meta.setDisplayName(Color.getColor(PlaceholderAPI.setPlaceholders(p,cm.getConfiguration("config").getString("Inventory.items." + names + ".name"))));
										List<String> lore = new ArrayList<>();
										for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
											lore.add(Color.getColor(PlaceholderAPI.setPlaceholders(p, s)));
										}
										meta.setLore(lore);
										item.setItemMeta(meta);
									}
								}else {
									ItemMeta imeta = item.getItemMeta();
									imeta.setDisplayName(Color.getColor(PlaceholderAPI.setPlaceholders(p,cm.getConfiguration("config").getString("Inventory.items." + names + ".name"))));
									List<String> lore = new ArrayList<>();
									for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
										lore.add(Color.getColor(PlaceholderAPI.setPlaceholders(p, s)));
									}
									imeta.setLore(lore);
									item.setItemMeta(imeta);
								}
							}
						}else {
							if(item.getType().equals(Material.getMaterial(mat))) {
								// On the listed versions PLAYER_HEAD also counts as a skull, next
								// to the LEGACY_ names.
								if(mat.equalsIgnoreCase("LEGACY_SKULL") || mat.equalsIgnoreCase("LEGACY_SKULL_ITEM") || mat.equalsIgnoreCase("PLAYER_HEAD")) {
									if(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.type").equalsIgnoreCase("player")) {
										ItemStack skull = new ItemStack(Material.getMaterial(mat), 1, (short)3);
										SkullMeta meta = (SkullMeta) skull.getItemMeta();
										meta.setDisplayName(Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("config").getString("Inventory.items." + names + ".name"))));
										List<String> lore = new ArrayList<>();
										for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
											lore.add(Color.getColor(PlaceholderAPI.setPlaceholders(p, s)));
										}
										meta.setLore(lore);
										meta.setOwner(cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id").replaceAll("%player%", p.getName()));
										item.setItemMeta(meta);
									}else {
										ItemStack skull = main.head.getHead(new ItemStack(Material.getMaterial("PLAYER_HEAD"),1, (short)3), cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.id"), cm.getConfiguration("config").getString("Inventory.items." + names + ".SkullOptions.texture"));
										SkullMeta meta = (SkullMeta) skull.getItemMeta();
										meta.setDisplayName(Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("config").getString("Inventory.items." + names + ".name"))));
										List<String> lore = new ArrayList<>();
										for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
											lore.add(Color.getColor(PlaceholderAPI.setPlaceholders(p,s)));
										}
										meta.setLore(lore);
										item.setItemMeta(meta);
									}
								}else {
									ItemMeta imeta = item.getItemMeta();
									imeta.setDisplayName(Color.getColor(PlaceholderAPI.setPlaceholders(p, cm.getConfiguration("config").getString("Inventory.items." + names + ".name"))));
									List<String> lore = new ArrayList<>();
									for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
										lore.add(Color.getColor(PlaceholderAPI.setPlaceholders(p,s)));
									}
									imeta.setLore(lore);
									item.setItemMeta(imeta);
								}
							}
						}
					}
				}
			}
		}
		return inv;
	}
	
	/**
	 * Puts the player's current effect at the slot of the first config item with a <selected>
	 * action. It uses that item's name and lore but the effect's material; if no item has that
	 * action, nothing is placed.
	 */
	private void addSelectedEffect(Inventory inv, Player p) {
		int slot = 0;
		WEPlayer wp = pdata.getPlayer(p);
		boolean found = false;
		for(String names : cm.getConfiguration("config").getConfigurationSection("Inventory.items").getKeys(false)) {
			if(!found) {
				for(String actions : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".actions")) {
					// Only the first item found with <selected> supplies the slot, and the loop
					// ends at the break after building it.
					if(actions.equalsIgnoreCase("<selected>")) {
						slot = cm.getConfiguration("config").getInt("Inventory.items." + names + ".slot");
						found = true;
						break;
					}	
				}
			}
			if(!found) {
				continue;
			}
			// <effect> is replaced by the effect's configured name before colors are applied, so
			// the result can still be colorized.
			String name = Color.getColor(cm.getConfiguration("config").getString("Inventory.items." + names + ".name").replaceAll("<effect>", cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".name")));
			ArrayList<String> lore = new ArrayList<>();
			for(String s : cm.getConfiguration("config").getStringList("Inventory.items." + names + ".lore")) {
				// A lore line containing <effectlore> is replaced by all of the effect's lore
				// lines, with <price> filled as in addEffects, and the rest of that line is dropped.
				if(s.contains("<effectlore>")) {
					for(String s2 : cm.getConfiguration("effects").getStringList("Effects." + wp.getWinEffect() + ".lore")) {
						lore.add(Color.getColor(s2.replaceAll("<price>", "" + cm.getConfiguration("effects").getInt("Effects." + wp.getWinEffect() + ".cost"))));
					}
				}else {
					lore.add(Color.getColor(s));
				}
			}
			Material material = null;
			String mat = cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".material");
			if((!(main.getVersion().equals("v1_13_R1") || main.getVersion().equals("v1_13_R2") || main.getVersion().equals("v1_14_R1") || main.getVersion().equals("v1_15_R1") || main.getVersion().equals("v1_16_R1") || main.getVersion().equals("v1_16_R2") || main.getVersion().equals("v1_16_R3")))) {
				if((mat.equalsIgnoreCase("SKULL") || mat.equalsIgnoreCase("SKULL_ITEM"))) {
					ItemStack heads = new ItemStack(Material.getMaterial("SKULL_ITEM"), 1, (short) 3);
					// As in addEffects, a "player" skull takes its owner and any other type a texture.
					boolean player = cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.type").equalsIgnoreCase("player");
					// A player skull reuses the plain heads stack and gets its owner below; a
					// texture skull is a new stack from main.head.
					ItemStack item = player ? heads : new ItemStack(main.head.getHead(heads, cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.id"), cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.texture")));
					SkullMeta meta = (SkullMeta) item.getItemMeta();
					meta.setDisplayName(name);
					if(player)
						meta.setOwner(cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.id"));
					meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);
					meta.setLore(lore);
					// The enchantment is added together with HIDE_ENCHANTS, so it does not appear
					// in the item's tooltip.
					meta.addEnchant(Enchantment.ARROW_FIRE, 1, true);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}else {	
					// For a non-skull effect, the material and id come from the effect's own
					// entry, as in addEffects.
					material = Material.getMaterial(mat);
					ItemStack item = new ItemStack(material, 1, (short) cm.getConfiguration("effects").getInt("Effects." + wp.getWinEffect() + ".id"));
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					meta.setLore(lore);
					meta.addEnchant(Enchantment.ARROW_FIRE, 1, true);
					meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}
			}else {
				if(mat.equalsIgnoreCase("LEGACY_SKULL") || mat.equalsIgnoreCase("LEGACY_SKULL_ITEM") ) {
					ItemStack heads = new ItemStack(Material.LEGACY_SKULL_ITEM, 1, (short) 3);
					// As in addEffects, a "player" skull takes its owner and any other type a texture.
					boolean player = cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.type").equalsIgnoreCase("player");
					ItemStack item = player ? heads : new ItemStack(main.head.getHead(heads, cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.id"), cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.texture")));
					SkullMeta meta = (SkullMeta) item.getItemMeta();
					meta.setDisplayName(name);
					if(player)
						meta.setOwner(cm.getConfiguration("effects").getString("Effects." + wp.getWinEffect() + ".SkullOptions.id"));
					meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);
					meta.setLore(lore);
					meta.addEnchant(Enchantment.ARROW_FIRE, 1, true);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}else {	
					material = Material.getMaterial(mat);
					ItemStack item = new ItemStack(material, 1, (short) cm.getConfiguration("effects").getInt("Effects." + wp.getWinEffect() + ".id"));
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					meta.setLore(lore);
					meta.addEnchant(Enchantment.ARROW_FIRE, 1, true);
					meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);
					item.setItemMeta(meta);
					inv.setItem(slot, item);
				}
			}	
			// Ends the loop after the first <selected> item has been handled.
			break;
		}
	}

	/**
	 * For each item whose display name equals an effect's colorized name, rebuilds its lore as the
	 * base lore plus one status block. The block is chosen by economy mode, ownership, cost or
	 * permission.
	 */
	private Inventory checkEffectLores(Inventory inv, Player p) {
		for(ItemStack item : inv.getContents()) {
			if(item == null)
				continue;
			if(item.getType().equals(Material.AIR))
				continue;
			// Effects are matched by name, so the selected-effect item, which is added after this
			// call and named from config, is not rewritten.
			for(String effect : cm.getConfiguration("effects").getConfigurationSection("Effects").getKeys(false)) {
				if(!(Color.getColor(cm.getConfiguration("effects").getString("Effects." + effect + ".name")).equalsIgnoreCase(item.getItemMeta().getDisplayName())))
					continue;
				ItemMeta imeta = item.getItemMeta();
				// The name is set again from config and the lore is replaced entirely, so any text
				// from an earlier rewrite is discarded.
				imeta.setDisplayName(Color.getColor(cm.getConfiguration("effects").getString("Effects." + effect + ".name")));
				List<String> lore = new ArrayList<>();
				// The base lore is taken as configured, with <price> replaced as in addEffects.
				for(String s : cm.getConfiguration("effects").getStringList("Effects." + effect + ".lore")) {
					lore.add(Color.getColor(s.replaceAll("<price>", "" + cm.getConfiguration("effects").getInt("Effects." + effect + ".cost"))));
				}
				// With economy on, an owned effect gets SelectLore; otherwise a cost above 0 gets
				// BuyLore, a cost of 0 gets FreeLore, and a negative cost adds nothing. For
				// example, cost 500 and not owned gives the base lore followed by BuyLore with 500
				// in place of <price>.
				if(main.economy) {
					if(pdata.getPlayer(p).getWinEffects().contains(effect)) {
						for(String s : cm.getConfiguration("effects").getStringList("EffectInventoryLores.SelectLore")) {
							lore.add(Color.getColor(s));
						}
						
					}else if(cm.getConfiguration("effects").getInt("Effects." + effect + ".cost") > 0) {
						for(String s : cm.getConfiguration("effects").getStringList("EffectInventoryLores.BuyLore")) {
							lore.add(Color.getColor(s.replaceAll("<price>", "" + cm.getConfiguration("effects").getInt("Effects." + effect + ".cost"))));
						}
					}else if(cm.getConfiguration("effects").getInt("Effects." + effect + ".cost") == 0){
						for(String s : cm.getConfiguration("effects").getStringList("EffectInventoryLores.FreeLore")) {
							lore.add(Color.getColor(s.replaceAll("<price>", "" + cm.getConfiguration("effects").getInt("Effects." + effect + ".cost"))));
						}
					}
				}else {
					// Without economy, an effect the player owns, or whose permission node the
					// player has, gets SelectLore. Any other effect gets PermissionLore, with
					// <perms> set to that node.
					if(!(pdata.getPlayer(p).getWinEffects().contains(effect) || p.hasPermission(cm.getConfiguration("effects").getString("Effects." + effect + ".permission")))) {
						for(String s : cm.getConfiguration("effects").getStringList("EffectInventoryLores.PermissionLore")) {
							lore.add(Color.getColor(s.replaceAll("<perms>", "" + cm.getConfiguration("effects").getString("Effects." + effect + ".permission") )));
						}
					}else {
						for(String s : cm.getConfiguration("effects").getStringList("EffectInventoryLores.SelectLore")) {
							lore.add(Color.getColor(s));
						}
					}
				}
				imeta.setLore(lore);
				item.setItemMeta(imeta);
				// Only the first effect whose name matches is applied to each item.
				break;
			}
		}
		return inv;
	}
}
