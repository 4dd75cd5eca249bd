/*
 * Builds the chest-inventory menus staff use to browse players: a grid of online players' heads,
 * one player's profile page, and a two-step ban flow that asks for a reason and then a duration.
 * Any item that points back at a player or report carries that key as a grey lore or description
 * line: "§7" plus the UUID, or "§8uuid>id" for reports. A later menu can therefore be built from
 * the clicked item alone. For example, getBanMenuDuration reads the UUID and reason back out of a
 * button made by getBanMenuReason. Report counts and contents come from plugin.reports, and names
 * and status come from Bukkit's offline player data.
 */
package nothing.dodo.staffhelper;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import nothing.dodo.staffhelper.Menu.state;

public class MenuPlayer {
	/**
	 * Places one head per online player with addItem, so heads fill the 54 slots from the first
	 * free one in the order Bukkit returns players.
	 */
	public static Inventory getPlayerListMenu(StaffHelper p, UUID viewer) {
		Collection<? extends Player> onlineplayers = Bukkit.getOnlinePlayers();

		Inventory inv = Bukkit.createInventory(null, 54, p.config.getString("StaffHelperMenuName") + " - Players");
		for (Player onlineplayer : onlineplayers) {
			int count = p.reports.reportids(onlineplayer.getUniqueId()).size();
			// Pluralises and colours the count. For example, 1 gives "1 report", 0 gives green "0
			// reports" and 3 gives red "3 reports".
			String loretxt = count + " report";
			if (count != 1) {
				loretxt += "s";
			}
			if (count == 0) {
				loretxt = "§r§2" + loretxt;
			} else {
				loretxt = "§r§4" + loretxt;
			}
			inv.addItem(gethead(onlineplayer.getUniqueId(), loretxt));
		}
		return inv;
	}

	public static Inventory getPlayerMenu(StaffHelper plugin, UUID playeruuid) {
		Inventory inv = Bukkit.createInventory(null, 54, plugin.config.getString("StaffHelperMenuName") + " - Player");

		// Fixed layout: back buttons in slots 0 and 1, the player's head in 3, teleport in 5, kick
		// in 7, ban or unban in 8, and up to 36 report papers in slots 18 to 53.
		inv.setItem(0, Menu.getbutton(state.MENU, "§2Back to Reports", ""));
		inv.setItem(1, Menu.getbutton(state.MENU, "§2Back to Players", ""));

		OfflinePlayer offlineplayer = Bukkit.getOfflinePlayer(playeruuid);

		// Status lines are joined with "\n"; gethead splits them back into separate lore lines and
		// appends the UUID after them.
		String lores = "§r";

		if (offlineplayer.isOnline()) {
			lores += "§2Online\n";
		} else {
			lores += "§4Offline\n";
		}
		if (offlineplayer.isOp()) {
			lores += "§2Opped\n";
		} else {
			lores += "§4Not OP\n";
		}
		if (offlineplayer.isWhitelisted()) {
			lores += "§2Whitelisted\n";
		} else {
			lores += "§4Not Whitelisted\n";
		}
		if (offlineplayer.isBanned()) {
			lores += "§2Banned\n";
		} else {
			lores += "§4Not banned\n";
		}
		lores += "§2Played from " + new Date(offlineplayer.getFirstPlayed()).toLocaleString() + "\n";
		if (!offlineplayer.isOnline()) {
			lores += "§2last seen on " + new Date(offlineplayer.getLastPlayed()).toLocaleString();
		}

		inv.setItem(3, gethead(playeruuid, lores));

		ItemStack button;
		if (offlineplayer.isOnline()) {
			// Online action buttons pass the target UUID after "§7" as their description text, so
			// the target can be read back from the clicked button.
			button = Menu.getbutton(state.ACTIVE, "§2Teleport to player.", "§7" + offlineplayer.getUniqueId().toString());
			inv.setItem(5, button);
			button = Menu.getbutton(state.ACTIVE, "§2Kick Player", "§7" + offlineplayer.getUniqueId().toString());
			inv.setItem(7, button);
		} else {
			button = Menu.getbutton(state.DISABLED, "§4Teleport to player.",
					"§7" + offlineplayer.getUniqueId().toString());
			inv.setItem(5, button);
			button = Menu.getbutton(state.DISABLED, "§4Kick Player", "§4Player is not online!");
			inv.setItem(7, button);
		}

		if (offlineplayer.isBanned()) {
			lores = "§7" + offlineplayer.getUniqueId() + "\n";
			lores += "§fPlayer " + offlineplayer.getName() + " is banned.\n";
			// The ban entry is looked up by the player's name in the name-based ban list; a null
			// expiration is shown as a permanent ban.
			BanEntry banentry = Bukkit.getBanList(BanList.Type.NAME).getBanEntry(offlineplayer.getName());
			lores += "§fReason: \"" + banentry.getReason() + "\"\n";
			lores += "§fBanned by: " + banentry.getSource() + "\n";
			lores += "§fon: " + banentry.getCreated() + "\n";
			if (banentry.getExpiration() == null) {
				lores += "§4Banned forever";
			} else {
				lores += "§funtil: " + banentry.getExpiration() + "\n";
			}
			inv.setItem(8, Menu.getbutton(state.INACTIVE, "§4Unban Player", lores));
		} else {
			inv.setItem(8, Menu.getbutton(state.ACTIVE, "§2Ban Player", "§7" + offlineplayer.getUniqueId()));
		}

		Set<String> reportset = plugin.reports.reportids(playeruuid);
		int count = 0;
		for (String id : reportset) {
			// Pre-increment makes count start at 1, so the 37th report ends the loop. Slot count +
			// 17 puts the first report in 18 and the 36th in 53, the last slot.
			if (++count > 36) {
				break;
			}
			MemorySection data = (MemorySection) plugin.reports.getreport(playeruuid, id);
			ItemStack stak = new ItemStack(Material.PAPER);
			ItemMeta meta = stak.getItemMeta();
			meta.setDisplayName("§r§f\"" + data.getString("message") + "\"");
			LinkedList<String> lorelist = new LinkedList<String>();
			lorelist.add("§9From: " + data.getString("source"));
			lorelist.add("§9At: " + new Date(data.getLong("timestamp")).toLocaleString());
			// This "§8uuid>id" line is the key that MenuReport.getReport splits on ">" to reload
			// the report.
			lorelist.add("§8" + playeruuid.toString() + '>' + id);
			meta.setLore(lorelist);
			stak.setItemMeta(meta);
			inv.setItem(count + 17, stak);
		}

		return inv;
	}

	/**
	 * First ban step: a 9-slot menu with the target's head in slot 0 and four reason buttons in
	 * slots 2 to 5, each carrying "§7" plus the target UUID.
	 */
	public static Inventory getBanMenuReason(StaffHelper plugin, UUID banning) {
		Inventory inv = Bukkit.createInventory(null, 9, plugin.config.getString("StaffHelperMenuName") + " - Ban");
		inv.setItem(0, gethead(banning, "§4Selected for banning!\n§fPlease select a ban reason."));
		ItemStack button = Menu.getbutton(state.ACTIVE, "§2Reason: Cheating", "§7" + banning.toString());
		inv.setItem(2, button);
		button = Menu.getbutton(state.ACTIVE, "§2Reason: X-Ray", "§7" + banning.toString());
		inv.setItem(3, button);
		button = Menu.getbutton(state.ACTIVE, "§2Reason: Chat related", "§7" + banning.toString());
		inv.setItem(4, button);
		button = Menu.getbutton(state.ACTIVE, "§2Reason: Other", "§7" + banning.toString());
		inv.setItem(5, button);
		return inv;
	}

	public static Inventory getBanMenuDuration(StaffHelper plugin, ItemStack reason) {
		Inventory inv = Bukkit.createInventory(null, 9, plugin.config.getString("StaffHelperMenuName") + " - Ban");

		// Expects the clicked reason button from getBanMenuReason, whose first lore line is "§7"
		// plus the UUID; substring(2) drops the two-character colour code before parsing.
		UUID banning = UUID.fromString(reason.getItemMeta().getLore().get(0).substring(2));

		// substring(10) skips "§2Reason: " (two colour characters plus eight), so "§2Reason:
		// Cheating" yields "Cheating". Each duration button then carries the UUID and the reason
		// as two "§7" lines.
		String data = "§7" + banning.toString() + "\n" + "§7" + reason.getItemMeta().getDisplayName().substring(10);

		inv.setItem(0, gethead(banning, "§4Selected for banning!\n§fPlease select a ban duration."));

		ItemStack button = Menu.getbutton(state.ACTIVE, "§2Duration: 5 min", data);
		inv.setItem(2, button);
		button = Menu.getbutton(state.ACTIVE, "§2Duration: 1 hour", data);
		inv.setItem(3, button);
		button = Menu.getbutton(state.ACTIVE, "§2Duration: 1 day", data);
		inv.setItem(4, button);
		button = Menu.getbutton(state.ACTIVE, "§2Duration: 1 month", data);
		inv.setItem(5, button);
		button = Menu.getbutton(state.ACTIVE, "§2Duration: 3 months", data);
		inv.setItem(6, button);
		button = Menu.getbutton(state.ACTIVE, "§2Duration: 1 year", data);
		inv.setItem(7, button);
		button = Menu.getbutton(state.INACTIVE, "§2Duration: §4FOREVER", data);
		inv.setItem(8, button);
		return inv;
	}

	/**
	 * Makes a player head named after the target. When lores is non-empty, each "\n"-separated
	 * part becomes a lore line and "§7" plus the UUID is appended last. Null or empty lores leave
	 * the head with no lore and no UUID.
	 */
	private static ItemStack gethead(UUID target, String lores) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM);
		SkullMeta skullmeta = (SkullMeta) skull.getItemMeta();
		skull.setDurability((short) 3);
		skullmeta.setOwner(Bukkit.getOfflinePlayer(target).getName());
		skullmeta.setDisplayName("§r§f" + Bukkit.getOfflinePlayer(target).getName());
		if (lores != null && lores.length() > 0) {
			LinkedList<String> llist = new LinkedList<String>();
			for (String line : lores.split("\n")) {
				llist.add(line);
			}
			llist.add("§7" + target.toString());
			skullmeta.setLore(llist);
		}
		skull.setItemMeta(skullmeta);
		return skull;
	}
}
