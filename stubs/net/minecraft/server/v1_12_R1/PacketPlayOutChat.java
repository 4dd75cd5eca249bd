// Stand-in for the Minecraft 1.12 server's own classes, which no registry serves here: a chat text sent to a player.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet {
	final IChatBaseComponent component;
	final ChatMessageType type;

	public PacketPlayOutChat(IChatBaseComponent component, ChatMessageType type) {
		this.component = component;
		this.type = type;
	}
}
