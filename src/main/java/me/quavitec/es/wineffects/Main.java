/*
 * Bukkit plugin entry point that, on enable, picks the version-specific head and NMS helpers from
 * the server's package name, then builds the config, player data, effect objects, menu, command
 * and listeners in dependency order. It then optionally connects MySQL, registers PlaceholderAPI
 * hooks, checks for updates and hooks a Vault economy, disabling itself if the server version or a
 * required economy is missing. The built components are shared through public fields, getters and
 * the static instance. On disable, player data is either saved to YAML or the MySQL link is
 * closed, depending on the configured storage type.
 */
package me.quavitec.es.wineffects;

import me.quavitec.es.wineffects.commands.MainCommand;
import me.quavitec.es.wineffects.data.ConfigManager;
import me.quavitec.es.wineffects.data.PlayerData;
import me.quavitec.es.wineffects.effects.EffectsManager;
import me.quavitec.es.wineffects.effects.types.BlockDestroyerEffect;
import me.quavitec.es.wineffects.effects.types.FireworkEffect;
import me.quavitec.es.wineffects.effects.types.FloorChangeEffect;
import me.quavitec.es.wineffects.effects.types.RainEffect;
import me.quavitec.es.wineffects.effects.types.ToyStickEffect;
import me.quavitec.es.wineffects.effects.types.VolcanEffect;
import me.quavitec.es.wineffects.inventory.MainInv;
import me.quavitec.es.wineffects.listeners.EntityListeners;
import me.quavitec.es.wineffects.listeners.InventoryListeners;
import me.quavitec.es.wineffects.listeners.LoginListeners;
import me.quavitec.es.wineffects.storage.MySQL;
import me.quavitec.es.wineffects.storage.YML;
import me.quavitec.es.wineffects.utils.Color;
import me.quavitec.es.wineffects.utils.Messages;
import me.quavitec.es.wineffects.utils.headnms.Head;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_10_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_11_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_12_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_13_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_13_R2;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_14_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_15_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_16_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_16_R2;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_16_R3;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_8_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_8_R2;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_8_R3;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_9_R1;
import me.quavitec.es.wineffects.utils.headnms.Head_v1_9_R2;
import me.quavitec.es.wineffects.utils.metrics.MetricsSetup;
import me.quavitec.es.wineffects.utils.placeholders.PlaceHolders;
import me.quavitec.es.wineffects.utils.updateChecker;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_10_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_11_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_12_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_13_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_13_R2;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_14_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_15_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_16_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_16_R2;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_16_R3;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_8_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_8_R2;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_8_R3;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_9_R1;
import me.quavitec.es.wineffects.utils.utilsnms.UtilsNMS_v1_9_R2;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Most state is set up once in registerData; the public Boolean flags start false and only become
 * true when the matching config option or dependency is found.
 */
public class Main extends JavaPlugin {
	
	public MySQL sql;
	public String storage;
	public Head head;
	public UtilsNMS unms;
	public Boolean economy = false;
	public Boolean papi = false;
	public Boolean removeEntities = false;
	public Boolean update = false;
	
	private ConfigManager cm;
	private PlayerData pdata;
	private EffectsManager em;
	private MetricsSetup msetup;
	private Economy econ = null;
	/**
	 * Static handle returned by getInstance, assigned at the very start of registerData.
	 */
	private static Main instance;
	
	public void onEnable() {
		Messages.FirstMessage();
		registerData();
	}
	
	/**
	 * Prints the opening banner again, saves or disconnects storage (none was set up when the
	 * version check disabled the plugin), then prints the closing banner.
	 */
	public void onDisable() {
		Messages.FirstMessage();
		if (cm != null)
			checkandSaveData();
		Messages.LastMessage();
	}

	/**
	 * The order matters: ConfigManager must exist before PlayerData, and both must exist before
	 * the effect, menu, command and listener objects that receive them.
	 */
	private void registerData() {
		
		// Assigned before any other object is built, so code that calls getInstance during
		// construction already sees this plugin.
		instance = this;
		msetup = new MetricsSetup(this);
		// Config and Files related handlers:
		
		if (!nmsSetUp()) {
			getServer().getConsoleSender().sendMessage(Color.getColor(""));
			getServer().getConsoleSender().sendMessage(Color.getColor("&cThe server is running an incompatible version of spigot, the plugin will be disabled."));
			Messages.LastMessage();
			getPluginLoader().disablePlugin(this);
			return;
		} 
		
		getServer().getConsoleSender().sendMessage(Color.getColor("&aRegistering files and configs..."));
		cm = new ConfigManager(this);
		YML yml = new YML(cm, pdata);
		pdata = new PlayerData(this, yml, cm);
		// Effects handlers:
		FireworkEffect fe = new FireworkEffect(this, cm, pdata);
		VolcanEffect vc = new VolcanEffect(this, cm, pdata);
		FloorChangeEffect fch = new FloorChangeEffect(this, cm, pdata);
		RainEffect re = new RainEffect(this, cm, pdata);
		BlockDestroyerEffect bde = new BlockDestroyerEffect(this, cm, pdata);
		ToyStickEffect tse = new ToyStickEffect(this, cm, pdata);
		// EffectsManager handler:
		em = new EffectsManager(this, cm, pdata, fe, vc, fch, re, bde, tse);
		// The effects manager is given all six effect objects before its runnables start.
		em.startRunnables();
		// MainInv handler:
		MainInv minv = new MainInv(this, cm, pdata);
		// Command Handler:
		this.getCommand("wineffects").setExecutor(new MainCommand(this, pdata, cm, minv, em));
		// Listeners:
		Bukkit.getPluginManager().registerEvents(new LoginListeners(this, cm, pdata), this);
		Bukkit.getPluginManager().registerEvents(new InventoryListeners(this, pdata, cm, minv), this);
		Bukkit.getPluginManager().registerEvents(new EntityListeners(this, pdata, cm), this);
		// MySQL:
		
		storage = "yml";
		// Only the literal value "MySQL", compared case-insensitively, selects the database; any
		// other value leaves sql unset.
		if (cm.getConfiguration("config").getString("Storage.Type").equalsIgnoreCase("MySQL")) {
			sql = new MySQL(this);
			sql.registerMySQL(cm.getConfiguration("config"));
		}
		
		removeEntities = cm.getConfiguration("config").getBoolean("RemoveFallingEntities");
		
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			papi = true;
			getServer().getConsoleSender().sendMessage("");
			getServer().getConsoleSender().sendMessage(Color.getColor("&aPlaceHolderAPI dependency found, registering:"));
			new PlaceHolders(this, cm, pdata).register();
			getServer().getConsoleSender().sendMessage(Color.getColor("&aPlaceHolderAPI registered successfully."));
		}
		
		// The update check runs only when "update-checker" is true in config.
		if(cm.getConfiguration("config").getBoolean("update-checker")){
			new updateChecker(this, 93965).getLatestVersion(version -> {
				// The versions are compared as strings, ignoring case, so any difference, older or
				// newer, counts as an update and sets the update flag.
				if(this.getDescription().getVersion().equalsIgnoreCase(version)) {
					getServer().getConsoleSender().sendMessage(Color.getColor("&aThe plugin is running last version."));
				}else{
					getServer().getConsoleSender().sendMessage(Color.getColor("&f[&eWinEffects&f] - &aA new version of the plugin WinEffects is available download it here:"));
					getServer().getConsoleSender().sendMessage(Color.getColor("&f[&eWinEffects&f] - &ahttps://www.spigotmc.org/resources/wineffects.93965"));
					update = true;
				}
			});
		}

		// When "Economy" is enabled, Vault and a registered economy provider are both required; if
		// either is missing the plugin disables itself.
		if (cm.getConfiguration("config").getBoolean("Economy")) {
			economy = true;
			if (!setupEconomy()) {
				getServer().getConsoleSender().sendMessage("");
				getServer().getConsoleSender().sendMessage(
						Color.getColor("&cThe server is not running Vault or is not running an economy plugin but the option was enabled, the plugin will be disabled."));
				// Each branch prints the closing banner once, so startup ends with exactly one
				// LastMessage whichever path runs.
				Messages.LastMessage();
				getPluginLoader().disablePlugin(JavaPlugin.getPlugin(Main.class));
			} else {
				getServer().getConsoleSender().sendMessage("");
				getServer().getConsoleSender().sendMessage(Color.getColor("&aEconomy dependency found."));
				Messages.LastMessage();
			}
		} else {
			// With economy turned off, the Vault check is skipped and startup ends here.
			Messages.LastMessage();
		}

	}

	/**
	 * Reads the storage type again at shutdown: with MySQL it only disconnects, otherwise it
	 * writes all players to YAML through PlayerData.
	 */
	private void checkandSaveData() {
		if (cm.getConfiguration("config").getString("Storage.Type").equalsIgnoreCase("MySQL")) {
			sql.disconnect();
		} else {
			pdata.savePlayers();
		}
	} 
	
	/**
	 * Returns false either when the Vault plugin is absent or when no Economy service has been
	 * registered; econ is set only on success, so getEconomy stays null otherwise.
	 */
	private Boolean setupEconomy() {
		if (Bukkit.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return true;
	}
	
	public Economy getEconomy() {
		return econ;
	}
	
	/**
	 * Picks the Head and UtilsNMS classes that match the CraftBukkit package version and returns
	 * whether one was found.
	 */
	private boolean nmsSetUp() {
        String version;

        try {
            // The fourth dot-separated segment of the server class's package is the version tag,
            // for example "org.bukkit.craftbukkit.v1_16_R3" gives "v1_16_R3"; a package with fewer
            // segments throws and is treated as unsupported.
            version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        } catch (ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {
            return false;
        }

		getServer().getConsoleSender().sendMessage(Color.getColor(""));
		getServer().getConsoleSender().sendMessage(Color.getColor("&aRunning Version: &e" + version));
		getServer().getConsoleSender().sendMessage(Color.getColor(""));

        // A tag with no matching case falls through the switch, leaving head and unms null.
        switch (version) {
            case "v1_8_R1":
                head = new Head_v1_8_R1();
                unms = new UtilsNMS_v1_8_R1();
                break;
            case "v1_8_R2":
                head = new Head_v1_8_R2();
                unms = new UtilsNMS_v1_8_R2();
                break;
            case "v1_8_R3":
                head = new Head_v1_8_R3();
                unms = new UtilsNMS_v1_8_R3();
                break;
			case "v1_9_R1":
				head = new Head_v1_9_R1();
				unms = new UtilsNMS_v1_9_R1();
				break;
			case "v1_9_R2":
				head = new Head_v1_9_R2();
				unms = new UtilsNMS_v1_9_R2();
				break;
			case "v1_10_R1":
				head = new Head_v1_10_R1();
				unms = new UtilsNMS_v1_10_R1();
				break;
			case "v1_11_R1":
				head = new Head_v1_11_R1();
				unms = new UtilsNMS_v1_11_R1();
				break;
			case "v1_12_R1":
				head = new Head_v1_12_R1();
				unms = new UtilsNMS_v1_12_R1();
				break;
			case "v1_13_R1":
				head = new Head_v1_13_R1();
				unms = new UtilsNMS_v1_13_R1();
				break;
			case "v1_13_R2":
				head = new Head_v1_13_R2();
				unms = new UtilsNMS_v1_13_R2();
				break;
			case "v1_14_R1":
				head = new Head_v1_14_R1();
				unms = new UtilsNMS_v1_14_R1();
				break;
			case "v1_15_R1":
				head = new Head_v1_15_R1();
				unms = new UtilsNMS_v1_15_R1();
				break;
			case "v1_16_R1":
				head = new Head_v1_16_R1();
				unms = new UtilsNMS_v1_16_R1();
				break;
			case "v1_16_R2":
				head = new Head_v1_16_R2();
				unms = new UtilsNMS_v1_16_R2();
				break;
			case "v1_16_R3":
				head = new Head_v1_16_R3();
				unms = new UtilsNMS_v1_16_R3();
				break;
        }
        // Success depends only on head, which starts null and is assigned only in a matching case
        // together with unms.
        return head != null;
    }

	public EffectsManager getEm() {
		return em;
	}
	
	public ConfigManager getCm() {
		return cm;
	}
	
	public static Main getInstance() {
		return instance;
	}

	/**
	 * Uses the same package-segment parsing as nmsSetUp but returns the four-character string
	 * "null" instead of failing when the segment is missing.
	 */
	public String getVersion() {
		try {
			return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
		} catch (ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {
		}
		return "null";
	}

}
