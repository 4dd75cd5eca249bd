/*
 * Builds the report-browsing menus: an overview with one head per reported target plus a
 * global-reports button, a list of report papers for one target, and the detail page of a single
 * report. The overview discovers targets from the report files in the reports directory, whose
 * names are the target UUIDs. A UUID whose two halves are both zero is shown as global reports
 * rather than as a player. getGlobalReportList writes "§8uuid>id" into each paper's lore;
 * getReport takes that string as repid and splits it on ">" to load the report. Its location and
 * delete items carry the same repid.
 */
package nothing.dodo.staffhelper;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import nothing.dodo.staffhelper.Menu.state;

public class MenuReport {

	public static Inventory getmenu(StaffHelper p, UUID viewer) {
		File[] reportfiles = p.reports.getReportDirectory().listFiles();

		// Slot 0 is reserved for the global button, so at most 53 files are shown, and file n
		// lands in slot n + 1 without passing slot 53.
		int reportplayers = reportfiles.length;
		if (reportplayers > 53) {
			reportplayers = 53;
		}
		Inventory inv = Bukkit.createInventory(null, 54, p.config.getString("StaffHelperMenuName") + " - Reports");
		// Placeholder that is overwritten when a global report file turns up in the loop.
		inv.setItem(0, Menu.getbutton(state.DISABLED, "§r§fThere are no Global reports", ""));
		for (int n = 0; n < reportplayers; ++n) {
			String filename = reportfiles[n].getName();
			// The UUID is the file name before its first dot, so "<uuid>.yml" yields the UUID.
			UUID targetuuid = UUID.fromString(filename.split("\\.")[0]);
			int count = p.reports.reportids(targetuuid).size();
			String extra = "";
			if (count != 1) {
				extra = "s";
			}
			// The global file takes slot 0 instead of n + 1, so the slot matching its index stays
			// empty.
			if (targetuuid.getLeastSignificantBits() == 0L && targetuuid.getMostSignificantBits() == 0L) {
				inv.setItem(0, Menu.getbutton(state.ACTIVE, "§r§fGlobal reports", "§r§4" + count + " report" + extra));
			} else {
				inv.setItem(n + 1, gethead(targetuuid, "§r§4" + count + " report" + extra));
			}
		}
		return inv;
	}

	/**
	 * Same head builder as in MenuPlayer: lore lines are split on "\n" and followed by "§7" plus
	 * the UUID, but only when lores is non-empty.
	 */
	private static ItemStack gethead(UUID target, String lores) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM);
		SkullMeta skullmeta = (SkullMeta) skull.getItemMeta();
		skull.setDurability((short) 3);
		skullmeta.setOwner(Bukkit.getOfflinePlayer(target).getName());
		skullmeta.setDisplayName("§r§f" + Bukkit.getOfflinePlayer(target).getName());
		if (lores != null && lores.length() > 0) {
			LinkedList<String> lorelist = new LinkedList<String>();
			for (String l : lores.split("\n")) {
				lorelist.add(l);
			}
			lorelist.add("§7" + target.toString());
			skullmeta.setLore(lorelist);
		}
		skull.setItemMeta(skullmeta);
		return skull;
	}

	/**
	 * Lists one target's reports as papers placed with addItem; the ++count check stops at the
	 * 55th, since the inventory holds 54. It accepts any target UUID.
	 */
	public static Inventory getGlobalReportList(UUID targetuuid, StaffHelper sh) {
		Set<String> reportset = sh.reports.reportids(targetuuid);

		Inventory inv = Bukkit.createInventory(null, 54,
				sh.config.getString("StaffHelperMenuName") + " - Global");

		int count = 0;
		for (String id : reportset) {
			if (++count > 54) {
				break;
			}
			MemorySection rpdata = (MemorySection) sh.reports.getreport(targetuuid, id);

			ItemStack i = new ItemStack(Material.PAPER);

			ItemMeta meta = i.getItemMeta();
			meta.setDisplayName("§r§f\"" + rpdata.getString("message") + "\"");

			LinkedList<String> lorelist = new LinkedList<String>();
			lorelist.add("§9From: " + rpdata.getString("source"));
			lorelist.add("§9At: " + new Date(rpdata.getLong("timestamp")).toLocaleString());
			lorelist.add("§8" + targetuuid.toString() + '>' + id);
			meta.setLore(lorelist);
			i.setItemMeta(meta);

			inv.addItem(i);
		}

		return inv;
	}

	/**
	 * repid is "uuid>id" as written into report lore. The page puts the message in slot 0, the
	 * target in 2, the location in 4, the reporter in 6 and a delete button in 8.
	 */
	public static Inventory getReport(StaffHelper plugin, String repid) {

		Inventory inv = Bukkit.createInventory(null, 18, plugin.config.getString("StaffHelperMenuName") + " - Report");

		MemorySection report = (MemorySection) plugin.reports.getreport(UUID.fromString(repid.split(">")[0]),
				repid.split(">")[1]);

		ItemStack paper = new ItemStack(Material.PAPER);
		ItemMeta paperMeta = paper.getItemMeta();
		paperMeta.setDisplayName("§r§f" + report.getString("message"));
		paper.setItemMeta(paperMeta);
		inv.setItem(0, paper);

		UUID targetuuid = UUID.fromString(repid.split(">")[0]);

		// A target UUID with both halves zero is a global report, shown as a redstone block
		// instead of a head.
		if (targetuuid.getLeastSignificantBits() == 0L && targetuuid.getMostSignificantBits() == 0L) {
			ItemStack stak = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta meta = stak.getItemMeta();
			meta.setDisplayName("§r§2Global Report");
			stak.setItemMeta(meta);
			inv.setItem(2, stak);
		} else {
			inv.setItem(2, gethead(targetuuid, "§r§9Click to open player menu."));
		}

		MemorySection locmap = (MemorySection) report.get("location");
		// The section was stored by Reports.addreport from Location.serialize, so its top-level
		// values map back through Location.deserialize.
		Location l = Location.deserialize(locmap.getValues(false));

		// Block coordinates 0, 0, 0 are treated as meaning no location is known.
		if (l.getBlockX() == 0 && l.getBlockY() == 0 && l.getBlockZ() == 0) {
			ItemStack stak = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta meta = stak.getItemMeta();
			meta.setDisplayName("§r§4No location known");
			stak.setItemMeta(meta);
			inv.setItem(4, stak);
		} else {
			ItemStack stak = new ItemStack(Material.MAP);
			ItemMeta meta = stak.getItemMeta();
			meta.setDisplayName("§r§9Location: §f" + l.getWorld().getName() + " X:" + l.getBlockX() + " Y:"
					+ l.getBlockY() + " Z:" + l.getBlockZ());
			LinkedList<String> lorelist = new LinkedList<String>();
			lorelist.add("§9Click to inspect in StaffMode.");
			lorelist.add("§7" + repid);
			meta.setLore(lorelist);
			stak.setItemMeta(meta);
			inv.setItem(4, stak);
		}

		// Reports store the reporter by name, so the reporter's head is found through a name
		// lookup.
		UUID sourceuuid = Bukkit.getOfflinePlayer(report.getString("source")).getUniqueId();

		inv.setItem(6, gethead(sourceuuid, "§9Click to open player profile"));

		ItemStack stak = new ItemStack(Material.BARRIER);
		ItemMeta meta = stak.getItemMeta();
		meta.setDisplayName("§r§4Delete report");
		LinkedList<String> lorelist = new LinkedList<String>();
		lorelist.add("§7" + repid);
		meta.setLore(lorelist);
		stak.setItemMeta(meta);
		inv.setItem(8, stak);
		return inv;
	}

}
