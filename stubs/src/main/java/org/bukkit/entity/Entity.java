/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    EntityType getType();

    Location getLocation();

    World getWorld();

    void setVelocity(Vector velocity);

    void setGravity(boolean gravity);

    /** Puts the passenger on this entity, taking it off any other first. */
    boolean setPassenger(Entity passenger);

    Entity getVehicle();

    List<Entity> getNearbyEntities(double x, double y, double z);

    void remove();

    boolean isDead();
}
