/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemMeta;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.spigotmc.event.entity.EntityDismountEvent;

/**
 * The start: java -jar server.jar PLUGIN.jar [Vault] [PlaceholderAPI]. Loads and enables the plug-ins, then
 * takes one console line a line (README lists them) and prints what players and the console are sent.
 */
public final class Console {
    private final CraftServer server;

    public Console(CraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), System.out::println);
        for (String arg : args) {
            server.load(arg);
        }
        server.enablePlugins();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            console.handle(line);
        }
        if (server.isRunning()) {
            server.stop();
        }
        System.exit(0);
    }

    /** Runs one console line. */
    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "":
                    break;
                case "join":
                    server.join(w[1]);
                    break;
                case "quit":
                    server.quit(player(w[1]));
                    break;
                case "perm":
                    server.grant(w[1], w[2]);
                    break;
                case "click":
                    click(player(w[1]), Integer.parseInt(w[2]));
                    break;
                case "close":
                    player(w[1]).closeInventory();
                    break;
                case "use":
                    server.callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_AIR));
                    break;
                case "damage":
                    damage(player(w[1]));
                    break;
                case "dismount":
                    dismount(player(w[1]));
                    break;
                case "pickup":
                    pickup(player(w[1]));
                    break;
                case "tick":
                    server.tick(Integer.parseInt(w[1]));
                    break;
                case "show":
                    show(player(w[1]));
                    break;
                case "blocks":
                    blocks(player(w[1]), Integer.parseInt(w[2]));
                    break;
                case "entities":
                    for (CraftEntity e : server.getWorld().getEntities()) {
                        server.print(e.toString());
                    }
                    server.print(server.getWorld().getEntities().size() + " entities");
                    break;
                case "stop":
                    server.stop();
                    break;
                default:
                    if (w[0].endsWith(":") && w.length > 1 && w[1].startsWith("/")) {
                        player(w[0].substring(0, w[0].length() - 1)).performCommand(line.substring(line.indexOf('/') + 1));
                    } else {
                        server.dispatchCommand(server.getConsoleSender(), line.trim());
                    }
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            server.print("Cannot run '" + line + "': " + e.getMessage());
        }
    }

    private CraftPlayer player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return (CraftPlayer) p;
    }

    private void click(CraftPlayer p, int slot) {
        if (!p.hasOpenInventory()) {
            throw new IllegalArgumentException(p.getName() + " has no open inventory");
        }
        server.callEvent(new InventoryClickEvent(p.getOpenInventory(), slot));
    }

    /** The player and each entity within 3 blocks of it take damage from the player. */
    private void damage(CraftPlayer p) {
        List<Entity> targets = new ArrayList<>(p.getNearbyEntities(3, 3, 3));
        targets.add(0, p);
        for (Entity target : targets) {
            boolean cancelled = server.callEvent(new EntityDamageByEntityEvent(target)).isCancelled();
            server.print(target.getType() + (cancelled ? " took no damage" : " took damage"));
        }
    }

    private void dismount(CraftPlayer p) {
        Entity vehicle = p.getVehicle();
        if (vehicle == null) {
            throw new IllegalArgumentException(p.getName() + " is not riding");
        }
        // Cancelling the event is not checked, so the player dismounts anyway, whereas Spigot
        // keeps a rider seated when EntityDismountEvent is cancelled.
        server.callEvent(new EntityDismountEvent(p));
        p.dismount();
        server.print(p.getName() + " dismounted " + vehicle.getType());
    }

    private void pickup(CraftPlayer p) {
        CraftItem nearest = null;
        for (CraftEntity e : server.getWorld().getEntities()) {
            if (e instanceof CraftItem && (nearest == null
                    || e.getLocation().distanceSquared(p.getLocation()) < nearest.getLocation().distanceSquared(p.getLocation()))) {
                nearest = (CraftItem) e;
            }
        }
        if (nearest == null) {
            throw new IllegalArgumentException("no dropped item");
        }
        if (server.callEvent(new PlayerPickupItemEvent(p, nearest)).isCancelled()) {
            server.print(p.getName() + " cannot pick up " + nearest.getItemStack().getType());
        } else {
            nearest.remove();
            server.print(p.getName() + " picked up " + nearest.getItemStack().getType());
        }
    }

    private void show(CraftPlayer p) {
        server.print(p.toString());
        server.print("vehicle: " + (p.getVehicle() == null ? "none" : p.getVehicle().getType()));
        server.print("hand: " + describe(p.getItemInHand()));
        if (p.hasOpenInventory()) {
            server.print("open: " + p.getOpenInventory().getTitle());
            ItemStack[] items = p.getOpenInventory().getTopInventory().getContents();
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    server.print("slot " + i + ": " + describe(items[i]));
                }
            }
        }
    }

    private static String describe(ItemStack item) {
        if (item == null) {
            return "nothing";
        }
        ItemMeta meta = item.getItemMeta();
        if (!item.hasItemMeta() || meta == null) {
            return item.getType().toString();
        }
        return item.getType() + " \"" + meta.getDisplayName() + "\""
                + (meta.getLore() == null ? "" : " lore " + String.join(" | ", meta.getLore())) + ((CraftItemMeta) meta).describe();
    }

    /** The count of each material within r blocks of the player. */
    private void blocks(CraftPlayer p, int r) {
        Location l = p.getLocation();
        Map<Material, Integer> counts = new TreeMap<>();
        for (int x = l.getBlockX() - r; x <= l.getBlockX() + r; x++) {
            for (int y = l.getBlockY() - r; y <= l.getBlockY() + r; y++) {
                for (int z = l.getBlockZ() - r; z <= l.getBlockZ() + r; z++) {
                    counts.merge(server.getWorld().getType(x, y, z), 1, Integer::sum);
                }
            }
        }
        for (Map.Entry<Material, Integer> e : counts.entrySet()) {
            server.print(e.getKey() + ": " + e.getValue());
        }
    }
}
