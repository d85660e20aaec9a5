/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit;

/** The materials the plug-in, its files and the flat world name. */
public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, BEDROCK, SAND, GRAVEL, GLASS, OBSIDIAN, TNT, STICK, BARRIER, ARROW, PAPER, BOOK,
    COMPASS, NETHER_STAR, FIREWORK_ROCKET, LAVA_BUCKET, MAGMA_BLOCK, ANVIL, DRAGON_EGG, BLAZE_ROD, DIAMOND, EMERALD,
    GOLD_INGOT, DIAMOND_BLOCK, GOLD_BLOCK, EMERALD_BLOCK, PLAYER_HEAD,
    WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL, PINK_WOOL, GRAY_WOOL,
    LIGHT_GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL, RED_WOOL, BLACK_WOOL,
    WHITE_STAINED_GLASS, ORANGE_STAINED_GLASS, MAGENTA_STAINED_GLASS, LIGHT_BLUE_STAINED_GLASS, YELLOW_STAINED_GLASS,
    LIME_STAINED_GLASS, PINK_STAINED_GLASS, GRAY_STAINED_GLASS, LIGHT_GRAY_STAINED_GLASS, CYAN_STAINED_GLASS,
    PURPLE_STAINED_GLASS, BLUE_STAINED_GLASS, BROWN_STAINED_GLASS, GREEN_STAINED_GLASS, RED_STAINED_GLASS,
    BLACK_STAINED_GLASS,
    LEGACY_SKULL, LEGACY_SKULL_ITEM, LEGACY_WOOL, LEGACY_STAINED_GLASS;

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
