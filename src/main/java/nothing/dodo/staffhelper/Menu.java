/*
 * Builds the staff chest menus out of glass-pane buttons and turns clicks on them into actions or
 * the next menu to show. Clicks in any inventory whose title starts with the configured menu name
 * are cancelled and handed to getmenuortakeaction. That method either builds a menu, or performs
 * an action (staff mode, shutdown and lockdown through servermanager, kick, ban, report removal,
 * teleport) and optionally returns a menu to redraw. Buttons are recognised only by their exact
 * display name, colour codes included, so the names written when building and those matched on
 * click must stay in step. Target UUIDs and report ids travel in the clicked item's lore lines,
 * after a two-character colour prefix.
 */
package nothing.dodo.staffhelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.MemorySection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Menu implements Listener {
	/**
	 * Gives access to the shared config, message prefix, staffmode, servermanager and reports
	 * objects.
	 */
	StaffHelper plugin;

	/**
	 * Registering in the constructor means creating one instance is enough for menu clicks to be
	 * handled.
	 */
	public Menu(StaffHelper pl) {
		this.plugin = pl;

		Bukkit.getPluginManager().registerEvents(this, this.plugin);
	}

	/**
	 * Rebuilds the menu stick from config and adds it only when no identical stack is already
	 * present. getmenuortakeaction builds the same stick to decide the Get MenuItem button state,
	 * so both builds must stay identical.
	 */
	public void GiveMenuItem(Player p) {
		if (!p.hasPermission("staffhelper.menuitem")) {
			p.sendMessage(plugin.prefix + plugin.config.getString("NoPermissionMessage"));
			return;
		}
		ItemStack clickitem = new ItemStack(Material.STICK);
		ItemMeta m = clickitem.getItemMeta();
		m.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		// The true flag lifts the enchant level restriction; HIDE_ENCHANTS keeps the enchant line
		// out of the tooltip.
		m.addEnchant(Enchantment.VANISHING_CURSE, 1, true);
		m.setDisplayName(plugin.config.getString("StaffHelperMenuName"));
		LinkedList<String> l = new LinkedList<String>();
		l.add(plugin.config.getString("StaffHelperMenuLore", "§9Right click to open the StaffHelper menu."));
		m.setLore(l);
		clickitem.setItemMeta(m);
		// contains(ItemStack) needs an exact match of item and meta, so a stick named from an
		// older config value does not count and a new one is added.
		if (!p.getInventory().contains(clickitem)) {
			p.getInventory().addItem(clickitem);
		}
	}

	/**
	 * Picks the glass-pane durability value that getbutton gives a button.
	 */
	public static enum state {
		ACTIVE, INACTIVE, MENU, DISABLED
	}

	/**
	 * Expects id to be an online player. A null inventory means "build the main menu first", which
	 * is what opening the menu from the stick or a command needs.
	 */
	public void openmenu(UUID id, Inventory i) {
		if (i == null) {
			i = getmenuortakeaction(id, null);
		}
		// Without the menu permission there is no menu to open.
		if (i != null) {
			Bukkit.getPlayer(id).openInventory(i);
		}
	}

	@EventHandler
	public void onclick(InventoryClickEvent e) {
		// The prefix test also catches submenus such as the " - Server" one, whose titles extend
		// the configured name. Cancelling keeps buttons from being taken out of the menu.
		if (e.getInventory().getName().startsWith(plugin.config.getString("StaffHelperMenuName"))) {
			e.setCancelled(true);
			// Empty slots arrive as null or AIR; neither is a button, so both are ignored.
			if (e.getCurrentItem() == null) {
				return;
			}
			if (e.getCurrentItem().getType() == Material.AIR) {
				return;
			}
			Inventory i;
			// A null result means the click was denied or its action needs no new view; otherwise
			// the returned menu replaces the open one.
			if ((i = getmenuortakeaction(e.getWhoClicked().getUniqueId(), e.getCurrentItem())) != null) {
				openmenu(e.getWhoClicked().getUniqueId(), i);
			}
		}
	}

	/**
	 * Splits the lore on newlines into one lore line each; null or empty lore leaves the pane with
	 * none. Example: "§r§9Hides you…\n§r§cClick to Disable." gives two lore lines.
	 */
	public static ItemStack getbutton(state s, String name, String lores) {
		// A null state keeps this default, the same value DISABLED gets.
		short c = 15;
		if (s == state.ACTIVE)
			c = 5;
		if (s == state.MENU)
			c = 11;
		if (s == state.INACTIVE)
			c = 14;
		if (s == state.DISABLED)
			c = 15;

		ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE);
		i.setDurability(c);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(name);
		if (lores != null && lores.length() > 0) {
			LinkedList<String> lorelist = new LinkedList<String>();
			for (String lore : lores.split("\n")) {
				lorelist.add(lore);
			}
			m.setLore(lorelist);
		}
		i.setItemMeta(m);
		return i;
	}

	/**
	 * With a null item, builds the 9-slot main menu. Otherwise it matches the item's display name
	 * against each known button in turn. The first matching branch either returns the menu to show
	 * next or performs its action. The method returns null when the player lacks staffhelper.menu,
	 * when an action closes or keeps the view, or when no branch returns.
	 */
	@SuppressWarnings("deprecation")
	private Inventory getmenuortakeaction(UUID id, ItemStack item) {
		if (id == null) {
			throw new Error("UUID cannot be null!");
		}
		Player p = Bukkit.getPlayer(id);
		// The check runs on every click, so losing the permission mid-session blocks any further
		// action.
		if (!p.hasPermission("staffhelper.menu")) {
			p.sendMessage(plugin.prefix + plugin.config.getString("NoPermissionMessage"));
			return null;
		}

		Inventory i = null;
		if (item == null) {
			// Main menu slots: 0 staff mode, 2 menu item, 4 reports, 5 players, 8 server options,
			// each enabled or DISABLED by permission.
			i = Bukkit.createInventory(null, 9, plugin.config.getString("StaffHelperMenuName"));
			if (p.hasPermission("staffhelper.staffmode")) {
				if (plugin.staffmode.isinstaffmode(id)) {
					// The colour code doubles as state: clicking "§2StaffMode" turns staff mode
					// off, clicking "§4StaffMode" turns it on.
					i.setItem(0, getbutton(Menu.state.ACTIVE, "§2StaffMode", "§r§9Hides you from normal players\n§r§cClick to Disable."));
				} else {
					i.setItem(0, getbutton(Menu.state.INACTIVE, "§4StaffMode", "§r§9Hides you from normal players\n§r§aClick to Enable."));
				}
			} else {
				i.setItem(0, getbutton(Menu.state.DISABLED, "§8StaffMode", "§r§9Hides you from normal players\n§r§cYou dont have permission."));
			}
			if (p.hasPermission("staffhelper.menuitem")) {
				ItemStack clickitem = new ItemStack(Material.STICK);
				ItemMeta m = clickitem.getItemMeta();
				m.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				m.addEnchant(Enchantment.VANISHING_CURSE, 1, true);
				m.setDisplayName(plugin.config.getString("StaffHelperMenuName"));
				LinkedList<String> l = new LinkedList<String>();
				l.add(plugin.config.getString("StaffHelperMenuLore", "§9Right click to open the StaffHelper menu."));
				m.setLore(l);
				clickitem.setItemMeta(m);
				if (p.getInventory().contains(clickitem)) {
					i.setItem(2, getbutton(Menu.state.DISABLED, "§2Get MenuItem", "§r§9You already have a Menu Item."));
				} else {
					i.setItem(2, getbutton(Menu.state.ACTIVE, "§2Get MenuItem", "§r§9Click to get a Menu Item."));
				}
			} else {
				i.setItem(2, getbutton(Menu.state.DISABLED, "§8Get MenuItem", "§r§9Click to get a Menu Item.\n§r§cYou dont have permission."));
			}
			if (p.hasPermission("staffhelper.managereports")) {
				i.setItem(4, getbutton(Menu.state.MENU, "§2Reports", ""));
			} else {
				i.setItem(4, getbutton(Menu.state.DISABLED, "§8Reports", "§r§cYou dont have permission."));
			}
			// The Players button is gated by the same managereports permission as Reports.
			if (p.hasPermission("staffhelper.managereports")) {
				i.setItem(5, getbutton(Menu.state.MENU, "§2Players", ""));
			} else {
				i.setItem(5, getbutton(Menu.state.DISABLED, "§8Players", "§r§cYou dont have permission."));
			}
			if (p.hasPermission("staffhelper.server")) {
				i.setItem(8, getbutton(Menu.state.MENU, "§2Server options", ""));
			} else {
				i.setItem(8, getbutton(Menu.state.DISABLED, "§8Server options", "§r§cYou dont have permission."));
			}
		} else {
			// Items without meta or a display name match no branch and yield null.
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				String displayName = item.getItemMeta().getDisplayName();
				// The DISABLED "already have one" button shares this name, so GiveMenuItem's own
				// contains check is what stops a second stick.
				if (displayName.equals("§2Get MenuItem")) {
					GiveMenuItem(p);
					return null;
				}

				if (displayName.equals("§2StaffMode")) {
					plugin.staffmode.disablestaffmode(p.getUniqueId());
					// Disabling closes the menu, while enabling redraws the main menu so the
					// button turns to its §2 form.
					p.closeInventory();
					return null;
				}

				if (displayName.equals("§4StaffMode")) {
					plugin.staffmode.enablestaffmode(p.getUniqueId());
					return getmenuortakeaction(p.getUniqueId(), null);
				}

				// The permission is checked again here and in each server action, because only the
				// display name decides which branch runs.
				if (displayName.equals("§2Server options") && p.hasPermission("staffhelper.server")) {
					// The " - Server" suffix keeps the title matching onclick's prefix test.
					i = Bukkit.createInventory(null, 9, plugin.config.getString("StaffHelperMenuName") + " - Server");
					if (p.hasPermission("staffhelper.server.reload")) {
						i.setItem(0, getbutton(Menu.state.ACTIVE, "§2Reload Server", "§r§9Click to reload the server.\n§r§4This will disable StaffMode for everyone!"));
					} else {
						i.setItem(0, getbutton(Menu.state.DISABLED, "§8Reload Server", "§r§9Click to reload the server.\n§r§4This will disable StaffMode for everyone!\n§r§cYou dont have permission."));
					}
					if (p.hasPermission("staffhelper.server.shutdown")) {
						if (!plugin.servermanager.isShutdownScheduled()) {
							i.setItem(3, getbutton(Menu.state.ACTIVE, "§2Schedule server shutdown", "§r§9Click to Schedule server shutdown."));
						} else {
							i.setItem(3, getbutton(Menu.state.INACTIVE, "§4Cancel server shutdown", "§r§9Click to cancel the scheduled shutdown."));
						}
					} else {
						i.setItem(3, getbutton(Menu.state.DISABLED, "§8Schedule server shutdown", "§r§9Click to Schedule server shutdown.\n§r§cYou dont have permission."));
					}
					if (p.hasPermission("staffhelper.server.shutdownnow")) {
						i.setItem(4, getbutton(Menu.state.ACTIVE, "§2Shutdown Server", "§r§9Click to initiate server shutdown."));
					} else {
						i.setItem(4, getbutton(Menu.state.DISABLED, "§8Shutdown Server", "§r§9Click to initiate server shutdown.\n§r§cYou dont have permission."));
					}
					if (p.hasPermission("staffhelper.server.lockdown")) {
						// Slot 7 has three states: scheduled shows Cancel, active shows Disable,
						// otherwise it shows Schedule.
						if (!plugin.servermanager.isLockdownScheduled()) {
							if (plugin.servermanager.isLockdownActive()) {
								i.setItem(7, getbutton(Menu.state.INACTIVE, "§4Disable server lockdown", "§r§9Click to disable server lockdown."));
							} else {
								i.setItem(7, getbutton(Menu.state.ACTIVE, "§2Schedule server lockdown", "§r§9Click to Schedule server lockdown."));
							}
						} else {
							i.setItem(7, getbutton(Menu.state.INACTIVE, "§4Cancel server lockdown", "§r§9Click to cancel the scheduled lockdown."));
						}
					} else {
						i.setItem(7, getbutton(Menu.state.DISABLED, "§8Schedule server lockdown", "§r§9Click to Schedule server lockdown.\n§r§cYou dont have permission."));
					}
					if (p.hasPermission("staffhelper.server.lockdownnow")) {

						if (plugin.servermanager.isLockdownActive()) {
							i.setItem(8, getbutton(Menu.state.INACTIVE, "§4Disable server lockdown", "§r§9Click to disable server lockdown."));
						} else {
							i.setItem(8, getbutton(Menu.state.ACTIVE, "§2Lockdown Server", "§r§9Click to initiate server lockdown."));
						}
					} else {
						i.setItem(8, getbutton(Menu.state.DISABLED, "§8Lockdown Server", "§r§9Click to initiate server lockdown.\n§r§cYou dont have permission."));
					}
					return i;
				}

				if (displayName.equals("§2Reload Server") && p.hasPermission("staffhelper.server.reload")) {
					plugin.log("Staff member " + p.getName() + " initiated server reload!");
					p.closeInventory();
					p.sendMessage(plugin.prefix + "Reloading Server!");
					plugin.getServer().reload();
					// Each server action redraws the server submenu by calling this method with a
					// freshly built "§2Server options" button, so the buttons show the new
					// shutdown and lockdown state.
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§2Schedule server shutdown") && p.hasPermission("staffhelper.server.shutdown")) {
					plugin.log("Staff member " + p.getName() + " scheduled server shutdown!");
					p.sendMessage(plugin.prefix + "You scheduled a server shutdown!");
					plugin.servermanager.ScheduleShutdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§4Cancel server shutdown") && p.hasPermission("staffhelper.server.shutdown")) {
					plugin.log("Staff member " + p.getName() + " cancelled server shutdown!");
					p.sendMessage(plugin.prefix + "You cancelled a server shutdown!");
					plugin.servermanager.CancelShutdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§2Shutdown Server") && p.hasPermission("staffhelper.server.shutdownnow")) {
					plugin.log("Staff member " + p.getName() + " initiated server shutdown!");
					p.sendMessage(plugin.prefix + "Bye!");
					plugin.servermanager.Shutdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§2Schedule server lockdown") && p.hasPermission("staffhelper.server.lockdown")) {
					plugin.log("Staff member " + p.getName() + " scheduled server lockdown!");
					p.sendMessage(plugin.prefix + "You scheduled a server lockdown!");
					plugin.servermanager.ScheduleLockdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§4Cancel server lockdown") && p.hasPermission("staffhelper.server.lockdown")) {
					plugin.log("Staff member " + p.getName() + " cancelled server lockdown!");
					p.sendMessage(plugin.prefix + "You cancelled a server lockdown!");
					plugin.servermanager.CancelLockdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§2Lockdown Server") && p.hasPermission("staffhelper.server.lockdownnow")) {
					plugin.log("Staff member " + p.getName() + " initiated server lockdown!");
					p.sendMessage(plugin.prefix + "Lockdown active!");
					plugin.servermanager.Lockdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				// Either lockdown permission is enough, since both slot 7 and slot 8 can show this
				// button.
				if (displayName.equals("§4Disable server lockdown") && (p.hasPermission("staffhelper.server.lockdown") || p.hasPermission("staffhelper.server.lockdownnow"))) {
					plugin.log("Staff member " + p.getName() + " disabled server lockdown!");
					p.sendMessage(plugin.prefix + "Lockdown inactive!");
					plugin.servermanager.DisableLockdown();
					return getmenuortakeaction(p.getUniqueId(), getbutton(Menu.state.ACTIVE, "§2Server options", ""));
				}
				if (displayName.equals("§2Reports")) {
					return MenuReport.getmenu(plugin, p.getUniqueId());
				}
				// Back buttons reuse the same builders as the entry buttons.
				if (displayName.equals("§2Back to Reports")) {
					return MenuReport.getmenu(plugin, p.getUniqueId());
				}
				if (displayName.equals("§2Players")) {
					return MenuPlayer.getPlayerListMenu(plugin, p.getUniqueId());
				}
				if (displayName.equals("§2Back to Players")) {
					return MenuPlayer.getPlayerListMenu(plugin, p.getUniqueId());
				}
				// Player heads carry the target's UUID in the second lore line, after a colour code
				if (item.getType() == Material.SKULL_ITEM && item.getItemMeta().hasLore() && item.getItemMeta().getLore().size() > 1 && item.getItemMeta().getLore().get(1).startsWith("§7")) {
					UUID targetuuid = UUID.fromString(item.getItemMeta().getLore().get(1).substring(2));
					return MenuPlayer.getPlayerMenu(plugin, targetuuid);
				}
				if (displayName.equals("§r§fGlobal reports")) {
					return MenuReport.getGlobalReportList(new UUID(0, 0), plugin);
				}

				if (displayName.equals("§2Kick Player")) {
					UUID uuid = UUID.fromString(item.getItemMeta().getLore().get(0).substring(2));
					if (Bukkit.getPlayer(id).hasPermission("staffhelper.kick") && Bukkit.getPlayer(uuid) != null) {
						Bukkit.getPlayer(id).sendMessage(plugin.prefix + "You kicked " + Bukkit.getPlayer(uuid).getName());
						Bukkit.getPlayer(uuid).kickPlayer(plugin.config.getString("KickMessage").replaceAll("%s", Bukkit.getPlayer(id).getName()));
					}
					return MenuPlayer.getPlayerMenu(plugin, uuid);
				}
				if (displayName.equals("§4Unban Player")) {
					UUID uuid = UUID.fromString(item.getItemMeta().getLore().get(0).substring(2));
					if (Bukkit.getPlayer(id).hasPermission("staffhelper.ban")) {
						Bukkit.getPlayer(id).sendMessage(plugin.prefix + "You unbanned " + Bukkit.getOfflinePlayer(uuid).getName());
						// The pardon goes through the name ban list, using the offline player's
						// stored name.
						Bukkit.getBanList(BanList.Type.NAME).pardon(Bukkit.getOfflinePlayer(uuid).getName());
					}
					return MenuPlayer.getPlayerMenu(plugin, uuid);
				}
				if (displayName.equals("§2Ban Player")) {
					UUID uuid = UUID.fromString(item.getItemMeta().getLore().get(0).substring(2));
					// Without staffhelper.ban this branch does not return, no later name matches,
					// and the method ends with null.
					if (Bukkit.getPlayer(id).hasPermission("staffhelper.ban")) {
						return MenuPlayer.getBanMenuReason(plugin, uuid);
					}
				}
				// The ban flow runs Ban Player, then a reason menu, then a duration menu; the
				// chosen reason item is passed on to build the durations.
				if (displayName.startsWith("§2Reason: ") && p.hasPermission("staffhelper.ban")) {
					return MenuPlayer.getBanMenuDuration(plugin, item);
				}
				if (displayName.startsWith("§2Duration: ")) {
					UUID uuid = UUID.fromString(item.getItemMeta().getLore().get(0).substring(2));
					if (!p.hasPermission("staffhelper.ban")) {
						return MenuPlayer.getPlayerMenu(plugin, uuid);
					}
					String reason = item.getItemMeta().getLore().get(1).substring(2);
					// Index 12 skips the 12-character "§2Duration: " prefix.
					String duration = displayName.substring(12);
					// Expiry is computed in seconds from now. Example: "1 hour" at 1000 s gives
					// 4600 s, then 4 600 000 ms for the Date. A month counts as 30 days and a year
					// as 365 days.
					long seconds = System.currentTimeMillis() / 1000;
					if (duration.equals("5 min"))
						seconds += 300;
					if (duration.equals("1 hour"))
						seconds += 3600;
					if (duration.equals("1 day"))
						seconds += 86400;
					if (duration.equals("1 month"))
						seconds += 86400 * 30;
					if (duration.equals("3 months"))
						seconds += 86400 * 30 * 3;
					if (duration.equals("1 year"))
						seconds += 86400 * 365;
					Date d = new Date(seconds * 1000);
					// "§4FOREVER" adds nothing above and instead gets the largest possible Date.
					if (duration.equals("§4FOREVER"))
						d.setTime(Long.MAX_VALUE);
					// The ban is recorded by name with the clicking staff member as source, after
					// which all reports for the target are removed.
					Bukkit.getBanList(BanList.Type.NAME).addBan(Bukkit.getOfflinePlayer(uuid).getName(), reason, d, p.getName());
					plugin.reports.removereports(uuid);
					// An online target is kicked at once, since adding the ban does not disconnect
					// anyone.
					if (Bukkit.getOfflinePlayer(uuid).isOnline()) {
						Bukkit.getOfflinePlayer(uuid).getPlayer().kickPlayer("You have been banned!\nReason: " + reason + "\n");
					}
					return MenuPlayer.getPlayerMenu(plugin, uuid);
				}
				if (displayName.startsWith("§r§f\"")) {
					return MenuReport.getReport(plugin, item.getItemMeta().getLore().get(2).substring(2));
				}
				if (displayName.equals("§r§4Delete report")) {
					// The id has the form "playerUUID>reportKey"; splitting on ">" gives the
					// player for removereport and the key within their reports.
					String report = item.getItemMeta().getLore().get(0).substring(2);
					System.out.println(report);
					plugin.log(p.getName() + " removed a report for " + Bukkit.getOfflinePlayer(UUID.fromString(report.split(">")[0])).getName() + ".");
					plugin.reports.removereport(UUID.fromString(report.split(">")[0]), report.split(">")[1]);
					return getmenuortakeaction(p.getUniqueId(), null);
				}

				if (displayName.startsWith("§r§9Location: §f")) {
					plugin.staffmode.enablestaffmode(p.getUniqueId());
					String reportid = item.getItemMeta().getLore().get(1).substring(2);
					MemorySection reportSection = (MemorySection) plugin.reports.getreport(UUID.fromString(reportid.split(">")[0]), reportid.split(">")[1]);
					Location l = Location.deserialize(((MemorySection) reportSection.get("location")).getValues(false));
					p.setFlying(true);
					p.teleport(l);
					p.sendMessage(plugin.prefix + "You have been teleported to the given Location.");
				}

				if (displayName.equals("§2Teleport to player.") && Bukkit.getPlayer(UUID.fromString(item.getItemMeta().getLore().get(0).substring(2))) != null) {
					plugin.staffmode.enablestaffmode(p.getUniqueId());
					String uuid = item.getItemMeta().getLore().get(0).substring(2);
					p.setFlying(true);
					p.teleport(Bukkit.getPlayer(UUID.fromString(uuid)).getLocation());
					p.sendMessage(plugin.prefix + "You have been teleported to that player.");
				}
			}
		}
		// Non-null only when the main menu was built above.
		return i;
	}

}
