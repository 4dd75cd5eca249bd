// Stand-in for the Minecraft 1.12 server's own classes, which no registry serves here: where a chat text shows.
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType {
	GAME_INFO
}
