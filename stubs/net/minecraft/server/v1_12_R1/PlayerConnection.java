// Stand-in for the Minecraft 1.12 server's own classes, which no registry serves here: a player's connection;
// the chat packets sent on it are printed for the player.
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.Player;

public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		PacketPlayOutChat chat = (PacketPlayOutChat) packet;
		player.notice((chat.type == ChatMessageType.GAME_INFO ? "action bar: " : "") + chat.component.getText());
	}
}
