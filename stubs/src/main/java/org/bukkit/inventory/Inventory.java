/* Stand-in for the Bukkit API (no registry serves it): written from the plug-in's calls, not Bukkit's code. */
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    /** The title given at creation (1.8 to 1.13 read it here, later versions from the view). */
    String getTitle();

    /** The live stacks: changing one changes this inventory. */
    ItemStack[] getContents();

    /** Stores copies of the given stacks. */
    void setContents(ItemStack[] items);

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
