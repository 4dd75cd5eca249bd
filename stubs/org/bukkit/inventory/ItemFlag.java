// Stand-in for the Bukkit server API, which no registry serves here.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS
}
