/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment ARROW_FIRE = new Enchantment("ARROW_FIRE");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
