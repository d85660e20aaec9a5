/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

/** An entity: a position, a velocity it moves by each tick, a rider; its facing is the yaw of its handle. */
public class CraftEntity implements Entity {
    protected final CraftWorld world;
    private final EntityType type;
    private final net.minecraft.server.v1_16_R3.Entity handle = new net.minecraft.server.v1_16_R3.Entity();
    protected double x;
    protected double y;
    protected double z;
    private final float pitch;
    protected Vector velocity = new Vector(0, 0, 0);
    private boolean dead;
    private CraftEntity passenger;
    private CraftEntity vehicle;

    public CraftEntity(CraftWorld world, EntityType type, Location location) {
        this.world = world;
        this.type = type;
        this.x = location.getX();
        this.y = location.getY();
        this.z = location.getZ();
        this.handle.yaw = location.getYaw();
        this.pitch = location.getPitch();
    }

    public static CraftEntity create(CraftWorld world, EntityType type, Location location) {
        switch (type) {
            case ARMOR_STAND:
                return new CraftArmorStand(world, location);
            case ENDER_DRAGON:
                return new CraftEnderDragon(world, location);
            case HORSE:
                return new CraftHorse(world, location);
            case FIREWORK:
                return new CraftFirework(world, location);
            case FIREBALL:
                return new CraftFireball(world, location);
            case PLAYER:
            case FALLING_BLOCK:
            case DROPPED_ITEM:
                throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
            default:
                return new CraftEntity(world, type, location);
        }
    }

    public net.minecraft.server.v1_16_R3.Entity getHandle() {
        return handle;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z, handle.yaw, pitch);
    }

    @Override
    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public void setVelocity(Vector v) {
        velocity = v.clone();
    }

    @Override
    public void setGravity(boolean newGravity) {
        // only falling blocks fall here, whatever this says
    }

    @Override
    public boolean setPassenger(Entity newPassenger) {
        CraftEntity rider = (CraftEntity) newPassenger;
        if (passenger != null) {
            passenger.vehicle = null;
        }
        rider.dismount();
        passenger = rider;
        rider.vehicle = this;
        rider.x = x;
        rider.y = y;
        rider.z = z;
        return true;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    /** Gets off the vehicle, if any. */
    public void dismount() {
        if (vehicle != null) {
            vehicle.passenger = null;
            vehicle = null;
        }
    }

    /** The entities whose boxes reach into this one's box grown by x, y and z. */
    @Override
    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        List<Entity> near = new ArrayList<>();
        for (CraftEntity e : world.getEntities()) {
            if (e != this && !e.dead && Math.abs(e.x - x) <= dx + 0.6 && Math.abs(e.z - z) <= dz + 0.6
                    && e.y <= y + height() + dy && e.y + e.height() >= y - dy) {
                near.add(e);
            }
        }
        return near;
    }

    protected double height() {
        return 1.0;
    }

    @Override
    public void remove() {
        if (!dead) {
            dead = true;
            if (passenger != null) {
                passenger.vehicle = null;
                passenger = null;
            }
            dismount();
            world.removeEntity(this);
        }
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    /** One tick: a rider stays on its vehicle; anything else moves by its velocity, which air drag slows. */
    public void tick() {
        if (vehicle != null) {
            x = vehicle.x;
            y = vehicle.y;
            z = vehicle.z;
            return;
        }
        x += velocity.getX();
        y += velocity.getY();
        z += velocity.getZ();
        velocity.multiply(drag());
    }

    protected double drag() {
        return 0.91;
    }

    protected boolean inBlock() {
        return world.getType((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)) != Material.AIR;
    }

    /** How the console lists the entity. */
    @Override
    public String toString() {
        return type + " at " + getLocation() + (passenger != null ? " ridden by " + passenger.getType() : "");
    }
}
