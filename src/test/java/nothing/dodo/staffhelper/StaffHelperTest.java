/*
 * Boots the example host on a fresh temporary folder before each test, feeds it lines through run
 * and checks what the host printed along with the state the StaffHelper plug-in left behind:
 * report sections, files under plugins/StaffHelper, bans, game modes and inventories. Each line is
 * one host command: a host action such as join, tick or stop, a console command such as "/report
 * x", or a player's name followed by what that player does, such as "alice click 4". One shared
 * buffer catches all output, and start and run reset it, so each string a test checks holds only
 * what its own lines printed. Menus are driven by slot numbers, so the slots used here follow the
 * plug-in's menu layout.
 */
package nothing.dodo.staffhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.MemorySection;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the example host as a player would, on a temporary folder.
 */
class StaffHelperTest {
	/**
	 * JUnit gives each test its own empty folder, so report files and the lockdown marker never
	 * carry over between tests; within one test the folder stays, which lets
	 * lockdownKicksAndOutlastsARestart start a second host on the same files.
	 */
	@TempDir
	File folder;
	/**
	 * Written by the host's console stream and read by start and run, which both reset it first.
	 */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	CraftServer server;
	/**
	 * Startup output of the latest start call, kept apart because every run resets the buffer.
	 */
	String started;

	@BeforeEach
	void start() throws Exception {
		printed.reset();
		// Autoflush makes each printed line reach the buffer before it is read, and UTF-8 must
		// match the decoding used when reading, or the § colour codes in the expected strings
		// would not compare equal.
		server = new CraftServer(folder, new PrintStream(printed, true, "UTF-8"));
		server.start();
		started = new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	// Runs the console lines and gives back what they printed.
	String run(String... lines) {
		// Clearing first means the result holds only these lines' output, so a result of ""
		// proves, for example, that run("tick 200") printed nothing.
		printed.reset();
		for (String line : lines) {
			server.command(line);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Looked up on every call rather than kept, because a reload from the server menu swaps in a
	 * new StaffHelper instance.
	 */
	StaffHelper plugin() {
		return (StaffHelper) server.getPlugin();
	}

	UUID id(String name) {
		return Bukkit.getOfflinePlayer(name).getUniqueId();
	}

	/**
	 * Relies on the host handing back a Player for every name it has seen, even after that player
	 * quits or is kicked, as the isOnline checks after a kick need.
	 */
	Player player(String name) {
		return (Player) Bukkit.getOfflinePlayer(name);
	}

	/**
	 * Report ids are strings such as "0" and "1", kept per target UUID; global reports are filed
	 * under new UUID(0, 0).
	 */
	MemorySection report(UUID target, String id) {
		return (MemorySection) plugin().reports.getreport(target, id);
	}

	/**
	 * The saved location is a section, and its one-level values form a plain map that equals
	 * Location.serialize() for the same spot.
	 */
	Object where(MemorySection report) {
		return ((MemorySection) report.get("location")).getValues(false);
	}

	/**
	 * The message must hold exactly one capturing group for the number, as in "The server shuts
	 * down in (\\d+) seconds."; each matching title alice received adds its number in order, so a
	 * full countdown gives "120", "60" and so on down to "1".
	 */
	List<String> seconds(String log, String message) {
		List<String> found = new ArrayList<String>();
		Matcher m = Pattern.compile("\\[alice\\] title: §4Attention! / " + message).matcher(log);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	@Test
	void startAndStop() {
		assertTrue(started.contains("[StaffHelper] Author: example_author"));
		assertTrue(started.contains("[StaffHelper] XRay Detector found! hooking in."));
		assertTrue(started.contains("[StaffHelper] AAC found! hooking in."));
		assertTrue(new File(folder, "plugins/StaffHelper/config.yml").isFile());
		assertTrue(new File(folder, "plugins/StaffHelper/reports").isDirectory());
		// A report with a target but no message answers with the usage line, and /staffhelper from
		// the console is refused as players only.
		assertTrue(run("/report x").contains("[CONSOLE] /report <player|-> <message>"));
		assertTrue(run("/staffhelper").contains("[CONSOLE] §7[§cStaffHelper§7] §rOnly players can use this command."));
		// Stopping the host while alice is in staff mode must give back what staff mode took: she
		// returns to survival and her 7 experience points come back.
		String log = run("join alice op", "alice xp 7", "alice /staffhelper", "alice click 0", "stop");
		assertTrue(log.contains("[alice] §7[§cStaffHelper§7] §rDisabled StaffMode!"));
		assertEquals(GameMode.SURVIVAL, player("alice").getGameMode());
		assertEquals(7, player("alice").getTotalExperience());
	}

	@Test
	void reportAPlayer() {
		// One run covers a report whose extra spaces are collapsed ("flies   around" is saved as
		// "flies around"), an unknown target and a report with no message.
		String log = run("join alice op", "join bob", "bob /report alice flies   around", "bob /report nobody x", "bob /report alice");
		MemorySection report = report(id("alice"), "0");
		assertEquals("bob", report.getString("source"));
		assertEquals(id("alice").toString(), report.getString("targetuuid"));
		assertEquals("flies around", report.getString("message"));
		assertTrue(report.getLong("timestamp") > 0);
		assertEquals(player("alice").getLocation().serialize(), where(report));
		assertTrue(log.contains("[alice] §7[§cStaffHelper§7] §rPlayer bob has just reported alice"));
		assertTrue(log.contains("[bob] §7[§cStaffHelper§7] §rThank you for reporting alice! Our staff will look into it."));
		assertTrue(log.contains("[bob] §7[§cStaffHelper§7] §rThis player is unknown to us. did you make a typo?"));
		assertTrue(log.contains("[bob] /report <player|-> <message>"));
		// With alice offline, her report gets 0, 0, 0 in the first world as its location, and
		// takes id "1" because "0" is already used.
		run("quit alice", "bob /report alice gone");
		assertEquals(new Location(Bukkit.getWorlds().get(0), 0, 0, 0).serialize(), where(report(id("alice"), "1")));
	}

	@Test
	void globalReport() {
		// bob's global report is filed under new UUID(0, 0) at bob's own location, while the
		// console's attempt is refused.
		String log = run("join alice op", "join bob", "bob /report - lost my items", "/report - x");
		MemorySection report = report(new UUID(0, 0), "0");
		assertEquals("lost my items", report.getString("message"));
		assertEquals(player("bob").getLocation().serialize(), where(report));
		assertTrue(log.contains("[bob] §7[§cStaffHelper§7] §rThank you for your report! Our staff will look into it."));
		assertTrue(log.contains("[alice] §7[§cStaffHelper§7] §rPlayer bob just made a global report."));
		assertTrue(log.contains("[CONSOLE] §7[§cStaffHelper§7] §rConsole cant do a global report!"));
	}

	@Test
	void openTheStaffMenu() {
		// alice is op, bob holds only staffhelper.menu and carl holds nothing; alice should see
		// coloured buttons, bob the same slots in grey (§8), and carl no menu at all.
		String log = run("join alice op", "join bob staffhelper.menu", "join carl", "alice /staffhelper", "bob /staffhelper",
				"alice /staffhelper bob", "alice /staffhelper nobody", "carl /staffhelper");
		for (String button : new String[] { "0: §4StaffMode", "2: §2Get MenuItem", "4: §2Reports", "5: §2Players", "8: §2Server options" }) {
			assertTrue(log.contains("[alice]   " + button));
		}
		assertTrue(log.contains("[bob]   0: §8StaffMode"));
		assertTrue(log.contains("[bob]   8: §8Server options"));
		// Naming a player opens that player's view directly, whose slot 0 leads back to the
		// reports.
		assertTrue(log.contains("[alice] menu: §cStaffHelper Menu - Player\n[alice]   0: §2Back to Reports"));
		assertTrue(log.contains("[alice]   3: §r§fbob | §r§2Online | §4Not OP"));
		assertTrue(log.contains("[alice] §7[§cStaffHelper§7] §rThis player is unknown to us. did you make a typo?"));
		assertTrue(log.contains("[carl] §7[§cStaffHelper§7] §rYou dont have permission to do this."));
		assertFalse(log.contains("[carl] menu"));
		assertFalse(log.contains("error"));
	}

	@Test
	void menuStickIsGivenOnceAndOpensTheMenu() {
		// Clicking Get MenuItem twice must still leave one menu stick, in slot 0; the plain stick
		// from give lands in slot 1, so an empty slot 2 shows the second click added nothing.
		run("join alice op", "alice /staffhelper", "alice click 2", "alice /staffhelper", "alice click 2", "alice give STICK");
		ItemStack stick = player("alice").getInventory().getItem(0);
		assertEquals("§cStaffHelper Menu", stick.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("§9Right click to open the StaffHelper menu."), stick.getItemMeta().getLore());
		assertEquals(Material.STICK, player("alice").getInventory().getItem(1).getType());
		assertNull(player("alice").getInventory().getItem(2));
		assertTrue(run("alice use 0").contains("[alice] menu: §cStaffHelper Menu\n"));
		// A plain stick without the menu name and lore opens nothing, so the item type alone does
		// not open the menu.
		assertEquals("", run("alice use 1"));
	}

	@Test
	void staffMode() {
		// Gives alice 5 experience points, level 2 and a dirt block, all of which staff mode must
		// put away and later restore.
		run("join alice op", "join bob", "alice xp 5", "alice level 2", "alice give DIRT");
		Player alice = player("alice");
		Location before = alice.getLocation();
		String on = run("alice /staffhelper", "alice click 0");
		assertTrue(on.contains("[alice] §7[§cStaffHelper§7] §rEnabled StaffMode!"));
		assertTrue(on.contains("[bob] can no longer see alice"));
		assertTrue(on.contains("[alice]   0: §2StaffMode"));
		assertEquals(GameMode.CREATIVE, alice.getGameMode());
		assertEquals(0, alice.getTotalExperience());
		assertEquals(0, alice.getLevel());
		assertEquals(Material.STICK, alice.getInventory().getItem(0).getType());
		assertNull(alice.getInventory().getItem(1));
		// Staff mode applies four potion effects, and leaving it must remove every one.
		assertEquals(4, alice.getActivePotionEffects().size());
		// Twenty ticks bring exactly one action-bar reminder; after staff mode ends, 200 ticks
		// bring none, showing the reminder stops.
		assertEquals("[alice] action bar: you are in staff mode\n", run("tick 20"));
		// A player who joins later must also be hidden from a staff member already in staff mode.
		assertTrue(run("join carl").contains("[carl] can no longer see alice"));
		String off = run("alice click 0");
		assertTrue(off.contains("[alice] §7[§cStaffHelper§7] §rDisabled StaffMode!"));
		assertTrue(off.contains("[bob] can see alice again"));
		assertTrue(off.contains("[alice] menu closed"));
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals(5, alice.getTotalExperience());
		assertEquals(2, alice.getLevel());
		assertEquals(Material.DIRT, alice.getInventory().getItem(0).getType());
		assertNull(alice.getInventory().getItem(1));
		assertEquals(before, alice.getLocation());
		assertTrue(alice.getActivePotionEffects().isEmpty());
		assertEquals("", run("tick 200"));
	}

	@Test
	void staffModeIsSavedOnceAndRestoredOnQuit() {
		run("join alice op", "join bob", "alice give DIRT");
		Player alice = player("alice");
		Location before = alice.getLocation();
		// alice enters staff mode, opens bob's view and teleports to him with slot 5; quitting
		// must restore her inventory, game mode and the location from before staff mode, not
		// bob's.
		run("alice /staffhelper", "alice click 0", "alice /staffhelper bob", "alice click 5");
		assertEquals(player("bob").getLocation(), alice.getLocation());
		assertTrue(run("quit alice").contains("[bob] can see alice again"));
		assertEquals(Material.DIRT, alice.getInventory().getItem(0).getType());
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals(before, alice.getLocation());
		// Restoring on quit also clears alice's staff-mode state.
		assertFalse(plugin().staffmode.isinstaffmode(id("alice")));
	}

	@Test
	void staffWithoutPermissionsCannotAct() {
		// dan holds the menu and report permissions but not those behind teleport (slot 5), kick
		// (slot 7) or ban (slot 8) in bob's view, so none of the three may take effect.
		String log = run("join dan staffhelper.menu staffhelper.managereports", "join bob", "dan /staffhelper bob", "dan click 5",
				"dan click 7", "dan click 8");
		assertTrue(log.contains("[dan] §7[§cStaffHelper§7] §rYou dont have permission to do this."));
		assertFalse(plugin().staffmode.isinstaffmode(id("dan")));
		assertEquals(GameMode.SURVIVAL, player("dan").getGameMode());
		assertTrue(player("bob").isOnline());
		assertFalse(log.contains("Ban\n"));
	}

	@Test
	void browseAndActOnReports() {
		// bob's report on alice fills one list entry; the clicks then walk list, player's reports
		// and report view, where slot 1 is alice, slot 18 her first report, slot 4 the location
		// button and slot 8 delete.
		run("join alice op", "join bob", "bob /report alice spam", "alice /staffhelper");
		String list = run("alice click 4");
		assertTrue(list.contains("[alice]   0: §r§fThere are no Global reports"));
		assertTrue(list.contains("[alice]   1: §r§falice | §r§41 report | §7" + id("alice")));
		assertTrue(run("alice click 1").contains("[alice]   18: §r§f\"spam\" | §9From: bob"));
		String view = run("alice click 18");
		assertTrue(view.contains("[alice]   0: §r§fspam\n"));
		assertTrue(view.contains("[alice]   4: §r§9Location: §fworld X:"));
		assertTrue(view.contains("[alice]   6: §r§fbob"));
		assertTrue(view.contains("[alice]   8: §r§4Delete report"));
		// Teleporting to a report's location also puts alice into staff mode.
		assertTrue(run("alice click 4").contains("[alice] teleported to " + player("alice").getLocation()));
		assertTrue(plugin().staffmode.isinstaffmode(id("alice")));
		assertTrue(run("alice click 8").contains("[alice] menu: §cStaffHelper Menu\n"));
		// Deleting alice's only report removes her report file as well.
		assertFalse(new File(folder, "plugins/StaffHelper/reports/" + id("alice") + ".yml").exists());
		String global = run("bob /report - lost", "alice /staffhelper", "alice click 4", "alice click 0");
		assertTrue(global.contains("[alice]   0: §r§fGlobal reports | §r§41 report"));
		assertTrue(global.contains("[alice] menu: §cStaffHelper Menu - Global\n[alice]   0: §r§f\"lost\""));
		assertTrue(run("alice click 0").contains("[alice]   2: §r§2Global Report"));
	}

	@Test
	void playersTeleportAndKick() {
		run("join alice op", "join bob", "alice /report bob x", "alice /staffhelper");
		String list = run("alice click 5");
		assertTrue(list.contains("[alice]   0: §r§falice | §r§20 reports"));
		assertTrue(list.contains("[alice]   1: §r§fbob | §r§41 report"));
		assertTrue(run("alice click 1").contains("§r§fbob | §r§2Online | §4Not OP | §4Not Whitelisted | §4Not banned | §2Played from"));
		assertTrue(run("alice click 5").contains("[alice] teleported to " + player("bob").getLocation()));
		assertTrue(plugin().staffmode.isinstaffmode(id("alice")));
		String kick = run("alice click 7");
		assertTrue(kick.contains("[alice] §7[§cStaffHelper§7] §rYou kicked bob"));
		assertTrue(kick.contains("[bob] kicked: You were kicked by alice."));
		assertTrue(kick.contains("[alice]   7: §4Kick Player | §4Player is not online!"));
		assertFalse(player("bob").isOnline());
	}

	@Test
	void banAndUnban() {
		// The setup clicks lead to the ban screen with reason X-Ray; the following click on slot 8
		// is the one expected to ban bob.
		run("join alice op", "join bob", "alice /report bob x", "alice /staffhelper bob", "alice click 8", "alice click 3");
		String ban = run("alice click 8");
		assertTrue(ban.contains("[bob] kicked: You have been banned!\\nReason: X-Ray\\n"));
		BanEntry entry = Bukkit.getBanList(BanList.Type.NAME).getBanEntry("bob");
		assertEquals("X-Ray", entry.getReason());
		assertEquals("alice", entry.getSource());
		// The expiry is Long.MAX_VALUE milliseconds rather than null.
		assertEquals(Long.MAX_VALUE, entry.getExpiration().getTime());
		// Banning also clears every report on bob.
		assertTrue(plugin().reports.reportids(id("bob")).isEmpty());
		assertTrue(ban.contains("[alice]   8: §4Unban Player | §7" + id("bob") + " | §fPlayer bob is banned. | §fReason: \"X-Ray\" | §fBanned by: alice"));
		String unban = run("alice click 8");
		assertTrue(unban.contains("[alice] §7[§cStaffHelper§7] §rYou unbanned bob"));
		assertTrue(unban.contains("[alice]   8: §2Ban Player"));
		assertFalse(Bukkit.getOfflinePlayer("bob").isBanned());
	}

	@Test
	void banExpiryFollowsTheDurationLabel() {
		// Expected ban lengths in seconds for duration slots 2 to 7: five minutes, an hour, a day,
		// then 30, 90 and 365 days.
		long[] seconds = { 300, 3600, 86400, 86400L * 30, 86400L * 90, 86400L * 365 };
		run("join alice op");
		for (int n = 0; n < seconds.length; n++) {
			// now is taken in whole seconds before the clicks, so the expiry may fall up to one
			// second past now plus the length; slot 3, for example, must give 3600 or 3601.
			long now = System.currentTimeMillis() / 1000;
			run("join bob", "alice /staffhelper bob", "alice click 8", "alice click 2", "alice click " + (n + 2));
			long expiry = Bukkit.getBanList(BanList.Type.NAME).getBanEntry("bob").getExpiration().getTime() / 1000;
			assertTrue(expiry - now >= seconds[n] && expiry - now <= seconds[n] + 1, "slot " + (n + 2));
			// Clicking 8 again unbans bob, who rejoins in the next round since the ban kicked him.
			run("alice click 8");
		}
	}

	@Test
	void shutdownAndReload() {
		run("join alice op", "alice /staffhelper", "alice click 8");
		String scheduled = run("alice click 3");
		assertTrue(scheduled.contains("[alice] title: §4Attention! / The server shuts down in 300 seconds."));
		assertTrue(scheduled.contains("[alice]   3: §4Cancel server shutdown"));
		// 7000 ticks run past the 6000 that 300 seconds make at 20 ticks a second, so a countdown
		// still running would have announced itself or stopped the host.
		String cancelled = run("alice click 3", "tick 7000");
		assertTrue(cancelled.contains("[alice] title: §4Attention! / The server shutdown was cancelled."));
		assertFalse(cancelled.contains("shuts down in"));
		StaffHelper old = plugin();
		// Slot 0 of the server menu reloads the plug-in: a new instance starts, logs its author
		// again and reopens the server menu, and the old instance ends disabled.
		String reloaded = run("alice click 0");
		assertTrue(reloaded.contains("[StaffHelper] Author: example_author"));
		assertTrue(reloaded.contains("[alice] menu: §cStaffHelper Menu - Server\n"));
		assertNotSame(old, plugin());
		assertFalse(old.isEnabled());
		// Slot 4 of the server menu stops the host, which disables the plug-in.
		assertTrue(run("alice click 4").contains("server stopped"));
		assertFalse(plugin().isEnabled());
	}

	@Test
	void countdownsAnnounceAtTheirMarksAndActAtZero() {
		List<String> marks = Arrays.asList("120", "60", "30", "10", "5", "3", "2", "1");
		// Slot 7 of the server menu starts the lockdown countdown.
		run("join alice op", "join bob", "alice /staffhelper", "alice click 8", "alice click 7");
		// 5980 ticks fall 20 short of the 6000 that a 300-second countdown takes at 20 ticks a
		// second, so all eight marks from 120 to 1 are announced while nothing has acted; the last
		// 20 ticks then act.
		String lockdown = run("tick 5980");
		assertEquals(marks, seconds(lockdown, "The server goes into lockdown in (\\d+) seconds."));
		assertFalse(lockdown.contains("kicked"));
		assertTrue(run("tick 20").contains("[bob] kicked: The server is in lockdown. Please come back later."));
		// Lockdown leaves a marker file in the plug-in folder, which the restart test reads back.
		assertTrue(new File(folder, "plugins/StaffHelper/lockdown.active").exists());
		run("alice /staffhelper", "alice click 8", "alice click 3");
		String shutdown = run("tick 5980");
		assertEquals(marks, seconds(shutdown, "The server shuts down in (\\d+) seconds."));
		assertTrue(plugin().isEnabled());
		assertTrue(run("tick 20").contains("server stopped"));
		assertFalse(plugin().isEnabled());
	}

	@Test
	void lockdownKicksAndOutlastsARestart() throws Exception {
		run("join alice op", "join bob", "alice /staffhelper", "alice click 8");
		// Slot 8 of the server menu turns lockdown on at once; within 20 ticks bob is kicked,
		// carl's bypass permission lets him stay, and bob is kicked again when he rejoins.
		String on = run("alice click 8", "tick 20", "join carl staffhelper.server.bypasslockdown", "join bob");
		assertTrue(on.contains("[alice]   8: §4Disable server lockdown"));
		assertTrue(on.contains("[bob] kicked: The server is in lockdown. Please come back later.\nbob left\ncarl joined"));
		assertTrue(on.contains("[carl] §7[§cStaffHelper§7] §rThe server is in lockdown, you may stay."));
		assertTrue(on.endsWith("bob joined\n[bob] kicked: The server is in lockdown. Please come back later.\nbob left\n"));
		run("stop");
		// Calling start again builds a new host on the same folder, so the marker file carries
		// lockdown across the restart.
		start();
		assertTrue(started.contains("Lockdown file found, lockdown is still active"));
		// Slot 8 opens the server menu and slot 8 there turns lockdown off, which deletes the
		// marker and lets bob stay.
		String off = run("join alice op", "alice /staffhelper", "alice click 8", "alice click 8", "join bob", "tick 40");
		assertFalse(off.contains("kicked"));
		assertFalse(new File(folder, "plugins/StaffHelper/lockdown.active").exists());
	}

	@Test
	void aMissingLockdownPluginStartsLockdown() {
		// LockdownPlugins lists plug-ins that must be present; with only AAC, which the host
		// loads, 40 ticks pass without a kick.
		plugin().config.set("LockdownPlugins", Arrays.asList("AAC"));
		assertFalse(run("join alice op", "join bob", "tick 40").contains("kicked"));
		// Adding a name no loaded plug-in has makes the next 40 ticks enable lockdown and kick
		// bob.
		plugin().config.set("LockdownPlugins", Arrays.asList("AAC", "Missing"));
		String log = run("tick 40");
		assertTrue(log.contains("[alice] §7[§cStaffHelper§7] §rA plugin malfunctioned! Lockdown enabled!"));
		assertTrue(log.contains("[bob] kicked: The server is in lockdown. Please come back later."));
		assertTrue(new File(folder, "plugins/StaffHelper/lockdown.active").exists());
	}

	@Test
	void reportIdsTakeTheLowestFreeAndTheFileGoesWithTheLast() {
		// Three console reports on bob get ids 0, 1 and 2.
		run("join bob", "/report bob a", "/report bob b", "/report bob c");
		plugin().reports.removereport(id("bob"), "1");
		// With 1 removed, the new report takes the lowest free id, 1 rather than 3, yet reportids
		// lists it last, since ids keep the order they were added: "0", "2", "1".
		run("/report bob d");
		assertEquals("d", report(id("bob"), "1").getString("message"));
		assertEquals(Arrays.asList("0", "2", "1"), new ArrayList<String>(plugin().reports.reportids(id("bob"))));
		File file = new File(folder, "plugins/StaffHelper/reports/" + id("bob") + ".yml");
		// The report file stays while any id remains and goes only with the last one.
		for (String id : new String[] { "0", "2" }) {
			plugin().reports.removereport(id("bob"), id);
			assertTrue(file.exists());
		}
		plugin().reports.removereport(id("bob"), "1");
		assertFalse(file.exists());
	}

	@Test
	void xrayDetectorHook() {
		// The xray line has the detector flag bob at DIAMOND_ORE, which the plug-in files as a
		// report from Xray_Detector at bob's location.
		run("join alice op", "join bob", "xray bob DIAMOND_ORE");
		MemorySection report = report(id("bob"), "0");
		assertEquals("Xray_Detector", report.getString("source"));
		assertEquals("bob is suspected for XRay in his search for DIAMOND_ORE", report.getString("message"));
		assertEquals(player("bob").getLocation().serialize(), where(report));
	}

	@Test
	void aacHook() {
		// The aac line has AAC catch bob at Fly; the hack type's name ends the report message, and
		// online staff are told.
		String log = run("join alice op", "join bob", "aac bob Fly");
		MemorySection report = report(id("bob"), "0");
		assertEquals("AAC", report.getString("source"));
		assertEquals("Detected hack: Fly", report.getString("message"));
		assertTrue(log.contains("[alice] §7[§cStaffHelper§7] §rPlayer bob is reported for hacking by AAC"));
	}
}
