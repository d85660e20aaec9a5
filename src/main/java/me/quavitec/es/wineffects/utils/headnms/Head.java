/*
 * Supplies a default head item: a new legacy skull stack, whatever item, id and texture are
 * passed.
 */
package me.quavitec.es.wineffects.utils.headnms;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface Head {

    default ItemStack getHead(ItemStack item, String id, String texture) {
        return new ItemStack(Material.LEGACY_SKULL_ITEM);
    }
}
