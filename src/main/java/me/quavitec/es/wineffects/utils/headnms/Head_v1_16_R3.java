/*
 * Delegates to SkullProfile.withTexture, which textures and returns the passed item, for v1_16_R3.
 */
package me.quavitec.es.wineffects.utils.headnms;

import org.bukkit.inventory.ItemStack;

public class Head_v1_16_R3 implements Head {

    @Override
    public ItemStack getHead(ItemStack item, String id, String texture) {
        return SkullProfile.withTexture(item, id, texture);
    }

}
