// Stand-in for the Bukkit server API, which no registry serves here: a team of players with its settings.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	public enum Option {
		COLLISION_RULE
	}

	public enum OptionStatus {
		NEVER
	}

	private final Scoreboard board;
	private final String name;
	private final Set<String> players = new HashSet<String>();

	Team(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
	}

	public void unregister() {
		board.teams.remove(name);
	}

	// The stand-in draws no players, so these settings change nothing it shows.
	public void setCanSeeFriendlyInvisibles(boolean enabled) {
	}

	public void setOption(Option option, OptionStatus status) {
	}

	public void setPrefix(String prefix) {
	}

	public boolean hasPlayer(OfflinePlayer player) {
		return players.contains(player.getName());
	}

	public void addPlayer(OfflinePlayer player) {
		players.add(player.getName());
	}

	public boolean removePlayer(OfflinePlayer player) {
		return players.remove(player.getName());
	}
}
