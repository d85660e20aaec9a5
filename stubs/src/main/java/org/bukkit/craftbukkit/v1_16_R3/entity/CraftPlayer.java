/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer extends CraftEntity implements Player {
    private final CraftServer server;
    private final String name;
    private final Set<String> permissions;
    private InventoryView openView;
    private ItemStack itemInHand;

    /** permissions: the nodes granted to the account, kept by the server across joins. */
    public CraftPlayer(CraftServer server, CraftWorld world, String name, Set<String> permissions) {
        super(world, EntityType.PLAYER, new Location(world, 0.5, CraftWorld.GROUND, 0.5));
        this.server = server;
        this.name = name;
        this.permissions = permissions;
    }

    /** The offline-mode UUID: the same name always gives the same account. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return offlineUuid(name);
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the server console with the name in brackets, unlike CraftBukkit, which sends
        // the text to the player's client.
        server.print("[" + name + "] " + message);
    }

    /** Holds the nodes granted to it; "*" grants all. */
    @Override
    public boolean hasPermission(String node) {
        // A null node gives false and "*" acts as a wildcard, unlike Bukkit, which throws on a
        // null permission name and gives "*" no special meaning.
        return node != null && (permissions.contains("*") || permissions.contains(node));
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // sounds are rendering: nothing is played
    }

    /** Launched from the eyes along the facing. */
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        T launched = world.spawn(getLocation().add(0, 1.5, 0), projectile);
        launched.setVelocity(getLocation().getDirection());
        return launched;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                CraftPlayer.this.sendMessage(BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public InventoryView getOpenInventory() {
        // With nothing open, each call gives a new, empty 36-slot view, unlike CraftBukkit, which
        // returns a view of the player's own inventory.
        return openView != null ? openView : new CraftInventoryView(this, new CraftInventory(null, 36, "container.crafting"));
    }

    public boolean hasOpenInventory() {
        return openView != null;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new CraftInventoryView(this, inventory);
        return openView;
    }

    /** Fires InventoryCloseEvent for the open view, then closes it. */
    @Override
    public void closeInventory() {
        InventoryView closing = openView;
        if (closing != null) {
            server.callEvent(new InventoryCloseEvent(closing));
            if (openView == closing) {
                openView = null;
            }
        }
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    @Override
    public void setItemInHand(ItemStack item) {
        itemInHand = item == null ? null : new ItemStack(item);
    }

    @Override
    protected double height() {
        return 1.8;
    }

    @Override
    public String toString() {
        return "PLAYER " + name + " at " + getLocation();
    }
}
