// Stand-in for the Bukkit server API, which no registry serves here.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
