// Stand-in for the Minecraft 1.12 server's own classes, which no registry serves here.
package net.minecraft.server.v1_12_R1;

public interface Packet {
}
