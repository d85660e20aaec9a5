package me.quavitec.es.wineffects.utils.headnms;

import java.lang.reflect.Field;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class Head_v1_14_R1 implements Head {

    @Override
    public ItemStack getHead(ItemStack item, String id, String texture) {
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
