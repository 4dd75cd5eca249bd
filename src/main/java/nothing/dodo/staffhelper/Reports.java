/*
 * Stores player reports as YAML, with one file per target named "<uuid>.yml" in a "reports" folder
 * under the plugin's data folder. Each top-level key is a numeric report id whose section holds
 * source, targetuuid, message, timestamp and a serialized location. Readers load the file afresh
 * on each call and writers save it back at once, with nothing cached in fields. The methods are
 * synchronized, so calls on one instance run one at a time and load-modify-save cycles don't
 * interleave.
 */
package nothing.dodo.staffhelper;

import java.io.File;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class Reports implements Listener {
	StaffHelper plugin;
	File reportsdirectory;

	public Reports(StaffHelper sh) {
		plugin = sh;
		reportsdirectory = new File(plugin.getDataFolder(), "reports");
		// Creates the directory up front, so later saves have a place to write and MenuReport has
		// a directory to list.
		reportsdirectory.mkdirs();
	}

	public synchronized void addreport(String source, UUID targetuuid, Location l, String message) {
		File playerdata = new File(reportsdirectory, targetuuid.toString() + ".yml");

		try {
			YamlConfiguration reports = YamlConfiguration.loadConfiguration(playerdata);

			// use the lowest free numeric key as the new report id
			int id = 0;
			Set<String> reportslist = reports.getKeys(false);
			// Tries n = 0 up to size inclusive, and size keys can't fill size + 1 candidates, so a
			// free id is always found. For example, keys {0, 1, 3} give 2 and keys {0, 1, 2} give
			// 3.
			for (int n = 0; n <= reportslist.size(); ++n) {
				if (!reportslist.contains(n + "")) {
					id = n;
					break;
				}
			}

			YamlConfiguration dataholder = new YamlConfiguration();
			dataholder.set("source", source);
			dataholder.set("targetuuid", targetuuid.toString());
			dataholder.set("message", message);
			dataholder.set("timestamp", System.currentTimeMillis());
			dataholder.set("location", l.serialize());
			// The report becomes a nested section under its id; getreport returns it and the menus
			// cast it to MemorySection.
			reports.set(id + "", dataholder);

			reports.save(playerdata);
		} catch (Throwable t) {
			plugin.log(Level.WARNING, "failed to add report for " + Bukkit.getOfflinePlayer(targetuuid).toString());
			t.printStackTrace();
		}
	}

	public synchronized void removereport(UUID player, String id) {
		File playerdata = new File(reportsdirectory, player.toString() + ".yml");
		try {
			YamlConfiguration reports = YamlConfiguration.loadConfiguration(playerdata);

			// Setting the key to null removes the report; if the saved file has zero length it is
			// deleted, so the target is no longer listed.
			reports.set(id, null);

			reports.save(playerdata);
			if (playerdata.length() == 0) {
				playerdata.delete();
			}
		} catch (Throwable t) {
			plugin.log(Level.WARNING, "failed to remove report for " + Bukkit.getOfflinePlayer(player).toString());
			t.printStackTrace();
		}
	}

	public synchronized void removereports(UUID target) {
		File f = new File(reportsdirectory, target.toString() + ".yml");
		f.delete();
	}

	/**
	 * Returns the ids of a player's reports. A missing file yields an empty set.
	 */
	public synchronized Set<String> reportids(UUID player) {
		return YamlConfiguration.loadConfiguration(new File(reportsdirectory, player.toString() + ".yml"))
				.getKeys(false);
	}

	/**
	 * Returns the section stored under the id, or null when the id or file is absent or loading
	 * fails.
	 */
	public synchronized Object getreport(UUID player, String report) {
		File playerdata = new File(reportsdirectory, player.toString() + ".yml");
		try {
			YamlConfiguration reports = YamlConfiguration.loadConfiguration(playerdata);

			return reports.get(report, null);
		} catch (Throwable t) {
			plugin.log(Level.WARNING, "failed to retrieve report for " + Bukkit.getOfflinePlayer(player).toString());
			t.printStackTrace();
		}
		return null;
	}

	public synchronized File getReportDirectory() {
		return reportsdirectory;
	}

}
