// Stand-in for the Bukkit server API, which no registry serves here: a player the server knows of, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {
	private final UUID id;
	private final String name;
	protected boolean op;
	protected long firstPlayed, lastPlayed;

	public OfflinePlayer(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getUniqueId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return firstPlayed != 0;
	}

	public Player getPlayer() {
		return Bukkit.getPlayer(id);
	}

	public boolean isOnline() {
		return getPlayer() != null;
	}

	public boolean isOp() {
		return op;
	}

	// The stand-in server keeps no whitelist.
	public boolean isWhitelisted() {
		return false;
	}

	public boolean isBanned() {
		return Bukkit.getBanList(BanList.Type.NAME).isBanned(name);
	}

	public long getFirstPlayed() {
		return firstPlayed;
	}

	public long getLastPlayed() {
		return lastPlayed;
	}
}
