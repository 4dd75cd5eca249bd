// Stand-in for the Bukkit server API, which no registry serves here: one entry of a ban list.
package org.bukkit;

import java.util.Date;

public class BanEntry {
	private final String reason, source;
	private final Date created = new Date(), expiration;

	BanEntry(String reason, Date expiration, String source) {
		this.reason = reason;
		this.expiration = expiration;
		this.source = source;
	}

	public String getReason() {
		return reason;
	}

	public String getSource() {
		return source;
	}

	public Date getCreated() {
		return created;
	}

	public Date getExpiration() {
		return expiration;
	}
}
