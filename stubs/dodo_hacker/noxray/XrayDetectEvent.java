// Stand-in for the Xray_Detector plug-in's event, which no registry serves here: a player suspected of X-ray.
package dodo_hacker.noxray;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class XrayDetectEvent extends PlayerEvent {
	private final Location location;
	private final Material material;

	public XrayDetectEvent(Player player, Location location, Material material) {
		super(player);
		this.location = location;
		this.material = material;
	}

	public Location getLocation() {
		return location;
	}

	public Material getMaterial() {
		return material;
	}
}
