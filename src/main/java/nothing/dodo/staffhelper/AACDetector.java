/*
 * Turns AAC violation-command events into plugin reports. Each report has source "AAC" and carries
 * the player's UUID, location and hack name. Every online player holding
 * staffhelper.recievereports is then messaged about the report.
 */
package nothing.dodo.staffhelper;

import java.util.logging.Level;

import me.konsolas.aac.api.PlayerViolationCommandEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

class AACDetector implements Listener {
	private StaffHelper plugin;

	public AACDetector(StaffHelper sh) {
		this.plugin = sh;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onAACDetect(PlayerViolationCommandEvent e) {
		// Any failure while reporting or messaging is caught and logged as a warning, so the
		// exception never leaves the event handler.
		try {
			this.plugin.report("AAC", e.getPlayer().getUniqueId(), e.getPlayer().getLocation(), "Detected hack: " + e.getHackType().getName());

			for (Player p : Bukkit.getOnlinePlayers()) {
				if (p.hasPermission("staffhelper.recievereports")) {
					p.sendMessage(plugin.prefix + "Player " + e.getPlayer().getName() + " is reported for hacking by AAC");
				}
			}

		} catch (Throwable t) {
			this.plugin.log(Level.WARNING, "Failed to report " + e.getPlayer().toString() + " for AAC warning: " + t.toString());
		}
	}
}
