/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftFallingBlock;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A flat world: solid ground below y=64, air above; changed blocks are kept. */
public class CraftWorld implements World {
    public static final int GROUND = 64;

    private final CraftServer server;
    private final Map<String, Material> changed = new HashMap<>();
    private final List<CraftEntity> entities = new ArrayList<>();

    CraftWorld(CraftServer server) {
        this.server = server;
    }

    public CraftServer getServer() {
        return server;
    }

    public Material getType(int x, int y, int z) {
        Material m = changed.get(x + "," + y + "," + z);
        if (m != null) {
            return m;
        }
        if (y >= GROUND || y < 0) {
            return Material.AIR;
        }
        return y == GROUND - 1 ? Material.GRASS_BLOCK : y >= GROUND - 4 ? Material.DIRT : y == 0 ? Material.BEDROCK : Material.STONE;
    }

    public void setType(int x, int y, int z, Material type) {
        changed.put(x + "," + y + "," + z, type);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return add(CraftEntity.create(this, type, location));
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        for (EntityType type : EntityType.values()) {
            if (type.getEntityClass() == clazz) {
                return clazz.cast(spawnEntity(location, type));
            }
        }
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        // The data byte is ignored, unlike CraftBukkit, which uses it to choose the falling
        // block's block data.
        return add(new CraftFallingBlock(this, location, material));
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return add(new CraftItem(this, location, item));
    }

    @Override
    public boolean createExplosion(Location location, float power) {
        return createExplosion(location, power, false);
    }

    /** Clears the non-air blocks nearer than power to the location (power 0 clears none). */
    @Override
    public boolean createExplosion(Location location, float power, boolean setFire) {
        // setFire is ignored, entities are not hurt and the result is always true, unlike
        // CraftBukkit, which sets fire when asked, damages nearby entities and returns false when
        // the explosion's event is cancelled.
        int r = (int) Math.ceil(power);
        int bx = location.getBlockX();
        int by = location.getBlockY();
        int bz = location.getBlockZ();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz < power * power && getType(bx + dx, by + dy, bz + dz) != Material.AIR) {
                        setType(bx + dx, by + dy, bz + dz, Material.AIR);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // particles are rendering: nothing is drawn
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        // effects are rendering: nothing is drawn
    }

    public <T extends CraftEntity> T add(T entity) {
        entities.add(entity);
        return entity;
    }

    public void removeEntity(CraftEntity entity) {
        entities.remove(entity);
    }

    public List<CraftEntity> getEntities() {
        return new ArrayList<>(entities);
    }

    void tick() {
        for (CraftEntity e : getEntities()) {
            if (!e.isDead()) {
                e.tick();
            }
        }
    }

    private static final class CraftBlock implements Block {
        private final CraftWorld world;
        private final int x;
        private final int y;
        private final int z;

        private CraftBlock(CraftWorld world, int x, int y, int z) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() {
            return world.getType(x, y, z);
        }

        @Override
        public void setType(Material type) {
            world.setType(x, y, z, type);
        }

        @Override
        public Location getLocation() {
            return new Location(world, x, y, z);
        }

        @Override
        public World getWorld() {
            return world;
        }
    }
}
