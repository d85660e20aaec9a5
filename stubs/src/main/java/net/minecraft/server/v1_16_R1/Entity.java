/* Stand-in for a Minecraft server's own entity (no registry serves it): its facing is all the plug-in writes. */
package net.minecraft.server.v1_16_R1;

public class Entity {
    public float yaw;
}
