/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The server: plug-ins, their commands, listeners and services, the online players, one world. */
public class CraftServer implements Server, PluginManager, ServicesManager, PluginLoader {
    private final File folder;
    private final Consumer<String> out;
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final CraftWorld world = new CraftWorld(this);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleSender();
    private boolean running = true;

    /** A server whose plug-ins keep their files under folder/plugins; everything sent is handed to out. */
    public CraftServer(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** "Vault" or "PlaceholderAPI" adds that stand-in plug-in (enabled first); anything else is a plug-in jar. */
    public void load(String arg) throws Exception {
        if (arg.equals("Vault")) {
            add(0, new Vault(), new PluginDescriptionFile("Vault", "1.7.3", Vault.class.getName()));
        } else if (arg.equals("PlaceholderAPI")) {
            add(0, new PlaceholderAPIPlugin(), new PluginDescriptionFile("PlaceholderAPI", "2.11.6", PlaceholderAPIPlugin.class.getName()));
        } else {
            loadPlugin(new URLClassLoader(new URL[] {new File(arg).toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    /** Loads the plug-in whose plugin.yml the class loader holds. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        add(plugins.size(), plugin, description);
        for (Map.Entry<String, String> c : description.getCommandUsages().entrySet()) {
            commands.put(c.getKey().toLowerCase(), new PluginCommand(c.getKey(), c.getValue(), plugin));
        }
        return plugin;
    }

    private void add(int index, JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, this, description, new File(folder, "plugins/" + description.getName()));
        plugins.add(index, plugin);
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : new ArrayList<>(plugins)) {
            print("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.setEnabled(true);
            } catch (Throwable t) {
                report("Error occurred while enabling " + plugin.getName(), t);
                disablePlugin(plugin);
            }
        }
    }

    /** Disables every plug-in, last loaded first; the server then stops taking lines. */
    public void stop() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (JavaPlugin plugin : reversed) {
            disablePlugin(plugin);
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            world.tick();
        }
    }

    public CraftWorld getWorld() {
        return world;
    }

    /** Logs the player in (PlayerLoginEvent), puts it online standing on the ground, then PlayerJoinEvent. */
    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, world, name, permissions.computeIfAbsent(name.toLowerCase(), n -> new HashSet<>()));
        callEvent(new PlayerLoginEvent(player));
        players.put(name.toLowerCase(), player);
        world.add(player);
        print(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Grants a node to the account (online or not); "*" grants all. */
    public void grant(String name, String node) {
        permissions.computeIfAbsent(name.toLowerCase(), n -> new HashSet<>()).add(node);
    }

    public void quit(CraftPlayer player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        player.remove();
        print(player.getName() + " left the game");
    }

    public synchronized void print(String message) {
        out.accept(ChatColor.stripColor(message));
    }

    /** Reports a fault on the console; the server goes on. */
    public void report(String what, Throwable t) {
        print(what + ": " + t);
        t.printStackTrace();
    }

    /** Hands the event to every handler whose parameter type it is an instance of, in registration order. */
    public <T extends Event> T callEvent(T event) {
        // Handlers run in registration order and ignore EventPriority and ignoreCancelled, and the
        // event is returned. Bukkit's callEvent returns nothing and runs handlers from LOWEST to
        // MONITOR.
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException e) {
                    report("Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "StandIn (MC: 1.16.5)";
    }

    @Override
    public boolean getOnlineMode() {
        // Always false here, whereas a server reports its online-mode setting.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact name matches here, in any case, while Bukkit's getPlayer(String) also
        // takes the best prefix match.
        return players.get(name.toLowerCase());
    }

    @Override
    public Player getPlayer(UUID id) {
        for (CraftPlayer p : players.values()) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        return online != null ? online : new CraftOfflinePlayer(this, name);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a plugin.yml command; its usage text follows when the executor returns false. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().replaceFirst("^/", "").split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!command.getPlugin().isEnabled()) {
            sender.sendMessage("Cannot execute command '" + parts[0] + "': " + command.getPlugin().getName() + " is disabled.");
            return false;
        }
        // No permission check runs before the executor, where Bukkit's PluginCommand first tests
        // the command's permission and stops if the sender lacks it.
        try {
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, parts[0], args)) {
                for (String line : command.getUsage().replace("<command>", parts[0]).split("\n")) {
                    if (!line.isEmpty()) {
                        sender.sendMessage(line);
                    }
                }
            }
        } catch (Throwable t) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            report("Command '" + commandLine + "' failed", t);
        }
        return true;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title);
    }

    @Override
    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /** Registers each @EventHandler method (private ones too) that takes one event. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, and a disabled plug-in
        // may register. Bukkit also takes inherited public handlers and throws
        // IllegalPluginAccessException for a disabled plug-in.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    /** Runs onDisable, then drops the plug-in's listeners, tasks and services. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        print("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            report("Error occurred while disabling " + plugin.getName(), t);
        }
        handlers.removeIf(h -> h.plugin == plugin);
        scheduler.cancelTasks(plugin);
        services.values().removeIf(r -> r.getPlugin() == plugin);
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        // One provider per service is kept, and a later one replaces the earlier. Bukkit's
        // register also takes a ServicePriority, keeps every provider, and getRegistration gives
        // the one with the highest priority.
        services.put(service, new RegisteredServiceProvider<>(service, provider, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    private static final class Handler {
        private final Listener listener;
        private final Method method;
        private final Plugin plugin;

        private Handler(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }

    private final class ConsoleSender implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }
}
