package me.quavitec.es.wineffects.utils.headnms;

import java.lang.reflect.Field;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The custom head every Head_v* returns: the skull carries a profile with the given id whose
 * "textures" property is the texture.
 */
final class SkullProfile {

    private SkullProfile() {
    }

    static ItemStack withTexture(ItemStack item, String id, String texture) {
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        GameProfile profile = new GameProfile(UUID.fromString(id), null);
        profile.getProperties().put("textures", new Property("textures", texture));
        // The skull meta keeps its owner in a private profile field, so the textured profile is
        // set there directly.
        try {
            Field profileField = meta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(meta, profile);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        item.setItemMeta(meta);
        return item;
    }
}
