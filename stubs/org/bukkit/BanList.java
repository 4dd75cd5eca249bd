// Stand-in for the Bukkit server API, which no registry serves here: the server's ban list by name.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
	public enum Type {
		NAME
	}

	/**
	 * Entries stay only in memory here; the server's name ban list saves them to its file.
	 */
	private final Map<String, BanEntry> entries = new HashMap<String, BanEntry>();

	public BanEntry addBan(String target, String reason, Date expires, String source) {
		BanEntry entry = new BanEntry(reason, expires, source);
		entries.put(target.toLowerCase(), entry);
		return entry;
	}

	public BanEntry getBanEntry(String target) {
		return isBanned(target) ? entries.get(target.toLowerCase()) : null;
	}

	public boolean isBanned(String target) {
		BanEntry entry = target == null ? null : entries.get(target.toLowerCase());
		return entry != null && (entry.getExpiration() == null || entry.getExpiration().after(new Date()));
	}

	public void pardon(String target) {
		entries.remove(target.toLowerCase());
	}
}
