/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), ARMOR_STAND(ArmorStand.class), FALLING_BLOCK(FallingBlock.class), FIREWORK(Firework.class),
    DROPPED_ITEM(Item.class), FIREBALL(Fireball.class), ENDER_DRAGON(EnderDragon.class), HORSE(Horse.class),
    PIG(Entity.class), CHICKEN(Entity.class), SHEEP(Entity.class), COW(Entity.class), BAT(Entity.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}
