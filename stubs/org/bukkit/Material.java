// Stand-in for the Bukkit server API, which no registry serves here: the item types the plug-in names, and two for the example host.
package org.bukkit;

public enum Material {
	AIR, STICK, PAPER, MAP, BARRIER, REDSTONE_BLOCK, STAINED_GLASS_PANE, SKULL_ITEM, DIRT, DIAMOND_ORE
}
