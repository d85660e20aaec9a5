/*
 * Writes a yaw in degrees straight into the v1_8_R3 server-side entity.
 */
package me.quavitec.es.wineffects.utils.utilsnms;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;

public class UtilsNMS_v1_8_R3 implements UtilsNMS {

    @Override
    public void setEntityDirectionHead(Entity e, float degrees) {
        // The cast needs a CraftEntity; any other Entity type throws ClassCastException.
        net.minecraft.server.v1_8_R3.Entity npc = ((CraftEntity) e).getHandle();
        npc.yaw = degrees;
    }

}
