/*
 * Writes a yaw in degrees straight into the v1_16_R1 server-side entity.
 */
package me.quavitec.es.wineffects.utils.utilsnms;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;

public class UtilsNMS_v1_16_R1 implements UtilsNMS {

    @Override
    public void setEntityDirectionHead(Entity e, float degrees) {
        // Only CraftEntity instances can be unwrapped here; others throw ClassCastException.
        net.minecraft.server.v1_16_R1.Entity npc = ((CraftEntity) e).getHandle();
        npc.yaw = degrees;
    }

}
