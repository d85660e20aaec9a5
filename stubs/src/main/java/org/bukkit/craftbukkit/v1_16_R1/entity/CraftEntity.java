/* Stand-in for CraftBukkit v1_16_R1's entity (no registry serves it): only what UtilsNMS_v1_16_R1 compiles against; this server runs v1_16_R3. */
package org.bukkit.craftbukkit.v1_16_R1.entity;

public abstract class CraftEntity {
    public abstract net.minecraft.server.v1_16_R1.Entity getHandle();
}
