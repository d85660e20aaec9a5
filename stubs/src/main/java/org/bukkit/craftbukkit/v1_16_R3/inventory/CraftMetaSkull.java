/* Stand-in for a Minecraft 1.16 server (CraftBukkit v1_16_R3), none served by a registry: plain behaviour written from the plug-in's calls, not CraftBukkit's code. */
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

/** A skull's meta: an owner's name, or the profile whose "textures" property gives a custom head. */
public class CraftMetaSkull extends CraftItemMeta implements SkullMeta {
    private String owner;
    private GameProfile profile;

    @Override
    public String getOwner() {
        return profile != null && profile.getName() != null ? profile.getName() : owner;
    }

    @Override
    public boolean setOwner(String name) {
        owner = name;
        profile = null;
        return true;
    }

    @Override
    public String describe() {
        String texture = "";
        if (profile != null) {
            for (Property p : profile.getProperties().get("textures")) {
                texture = " texture " + p.getValue();
            }
        }
        return super.describe() + (!texture.isEmpty() ? texture : owner != null ? " owner " + owner : "");
    }
}
