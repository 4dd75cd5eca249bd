// Stand-in for the Bukkit server API, which no registry serves here.
package org.bukkit.potion;

public enum PotionEffectType {
	NIGHT_VISION, WATER_BREATHING, GLOWING, INVISIBILITY
}
