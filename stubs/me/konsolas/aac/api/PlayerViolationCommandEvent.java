// Stand-in for the AAC plug-in's event, which no registry serves here: a player caught at a hack.
package me.konsolas.aac.api;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerViolationCommandEvent extends PlayerEvent {
	public static class HackType {
		private final String name;

		public HackType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final HackType hackType;

	public PlayerViolationCommandEvent(Player player, HackType hackType) {
		super(player);
		this.hackType = hackType;
	}

	public HackType getHackType() {
		return hackType;
	}
}
