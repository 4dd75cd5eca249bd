// Stand-in for the Bukkit server API, which no registry serves here: the item types the plug-in names, and a few ores.
package org.bukkit;

public enum Material {
	AIR, STICK, PAPER, MAP, BARRIER, REDSTONE_BLOCK, STAINED_GLASS_PANE, SKULL_ITEM, DIRT, IRON_ORE, GOLD_ORE, DIAMOND_ORE
}
