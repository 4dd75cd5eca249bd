// Stand-in for the Bukkit server API, which no registry serves here.
package org.bukkit.enchantments;

public enum Enchantment {
	VANISHING_CURSE
}
