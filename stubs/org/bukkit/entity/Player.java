// Stand-in for the Bukkit server API, which no registry serves here: an online player; what the player
// would notice is printed, one line each, naming the player.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends OfflinePlayer implements CommandSender {
	protected Set<String> permissions = new HashSet<String>();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	// The level and the bar's progress are kept apart from the total, as a server keeps them.
	private int experience, level;
	private float progress;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory open;
	private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<PotionEffectType, PotionEffect>(PotionEffectType.class);
	private final Set<UUID> hidden = new HashSet<UUID>();

	public Player(UUID id, String name, Location location) {
		super(id, name);
		this.location = location;
	}

	public void notice(String text) {
		Bukkit.getServer().out.println("[" + getName() + "] " + text);
	}

	public String getDisplayName() {
		return getName();
	}

	@Override
	public boolean hasPlayedBefore() {
		return true;
	}

	public boolean hasPermission(String permission) {
		// Op here grants every permission, unlike Bukkit, where an operator gets only permissions
		// whose default includes ops.
		return op || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		notice(message);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		notice("title: " + title + " / " + subtitle);
	}

	public void kickPlayer(String message) {
		notice("kicked: " + message.replace("\n", "\\n"));
		Bukkit.getServer().quit(this);
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Always succeeds and fires no teleport event, unlike Bukkit, where a listener can cancel the
	 * move and make this return false.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		notice("teleported to " + location);
		return true;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public int getTotalExperience() {
		return experience;
	}

	public void setTotalExperience(int experience) {
		this.experience = experience;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return progress;
	}

	public void setExp(float progress) {
		this.progress = progress;
	}

	// The stand-in has no movement, so flying changes nothing.
	public void setFlying(boolean flying) {
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory menu) {
		open = menu;
		notice("menu: " + menu.getName());
		for (int slot = 0; slot < menu.getSize(); slot++) {
			if (menu.getItem(slot) != null) {
				notice("  " + slot + ": " + menu.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		if (open != null) {
			open = null;
			notice("menu closed");
		}
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		// The force flag is ignored and an effect of the same type is always replaced, unlike
		// Bukkit, which without force leaves an existing effect and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public void hidePlayer(Player other) {
		if (hidden.add(other.getUniqueId())) {
			notice("can no longer see " + other.getName());
		}
	}

	public void showPlayer(Player other) {
		if (hidden.remove(other.getUniqueId())) {
			notice("can see " + other.getName() + " again");
		}
	}
}
