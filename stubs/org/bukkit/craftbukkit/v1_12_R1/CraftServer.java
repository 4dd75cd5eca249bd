// Stand-in for the Bukkit server (CraftBukkit's server), which no registry serves here. It is also the example
// host: main() starts it in the working folder, loads the plug-in from plugin.yml as a server does and reads
// console lines from standard input, one action each (see README.md).
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import dodo_hacker.noxray.XrayDetectEvent;
import me.konsolas.aac.api.PlayerViolationCommandEvent;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class CraftServer {
	public final PrintStream out;
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final BanList bans = new BanList();
	private final List<World> worlds = Collections.singletonList(new World("world"));
	private final Map<UUID, OfflinePlayer> known = new LinkedHashMap<UUID, OfflinePlayer>();
	private final Map<UUID, Player> online = new LinkedHashMap<UUID, Player>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			out.println("[CONSOLE] " + message);
		}
	};
	private JavaPlugin plugin;
	private boolean stopping, stopped;

	public CraftServer(File folder, PrintStream out) {
		this.pluginsFolder = new File(folder, "plugins");
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.command(line)) {
		}
		server.stop();
	}

	// Installs the Xray_Detector and AAC stand-ins, then loads the plug-in and enables it.
	public void start() throws Exception {
		pluginManager.enablePlugin(JavaPlugin.load(Collections.singletonMap("name", "Xray_Detector"), pluginsFolder));
		pluginManager.enablePlugin(JavaPlugin.load(Collections.singletonMap("name", "AAC"), pluginsFolder));
		plugin = load();
		pluginManager.enablePlugin(plugin);
	}

	private JavaPlugin load() throws Exception {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			return JavaPlugin.load((Map<?, ?>) new Yaml(new SafeConstructor()).load(in), pluginsFolder);
		}
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	/**
	 * Returns the same list for every type, unlike Bukkit, which keeps name bans and IP bans in
	 * separate lists.
	 */
	public BanList getBanList(BanList.Type type) {
		return bans;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	// A copy, so that players may be kicked while it is looped over.
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online.values());
	}

	public Player getPlayer(UUID id) {
		return online.get(id);
	}

	/**
	 * Matches only a whole name, ignoring case, and throws for a name that is not online, unlike
	 * Bukkit, which also matches the start of a name and returns null when none matches.
	 */
	public Player getPlayer(String name) {
		for (Player player : online.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException(name + " is not online");
	}

	// A name that never joined gives a player that has not played before.
	public OfflinePlayer getOfflinePlayer(String name) {
		for (OfflinePlayer player : known.values()) {
			if (name.equalsIgnoreCase(player.getName())) {
				return player;
			}
		}
		OfflinePlayer player = new OfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		known.put(player.getUniqueId(), player);
		return player;
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		return known.containsKey(id) ? known.get(id) : new OfflinePlayer(id, null);
	}

	public void shutdown() {
		stopping = true;
	}

	/**
	 * Reloads only this plug-in, while Xray_Detector and AAC stay enabled, unlike a Bukkit reload,
	 * which disables and reloads every plug-in.
	 */
	public void reload() {
		try {
			pluginManager.disablePlugin(plugin);
			plugin = load();
			pluginManager.enablePlugin(plugin);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// A new player stands at a place of its own.
	public Player join(String name, List<String> permissions) {
		OfflinePlayer before = getOfflinePlayer(name);
		CraftPlayer player = before instanceof CraftPlayer ? (CraftPlayer) before
				: new CraftPlayer(before.getUniqueId(), before.getName(), new Location(worlds.get(0), 16 * known.size(), 64, 16));
		known.put(player.getUniqueId(), player);
		online.put(player.getUniqueId(), player);
		player.login(permissions);
		out.println(player.getName() + " joined");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		if (online.containsKey(player.getUniqueId())) {
			out.println(player.getName() + " left");
			pluginManager.callEvent(new PlayerQuitEvent(player));
			online.remove(player.getUniqueId());
			((CraftPlayer) player).logout();
		}
	}

	// Carries out one console line; false once the server has stopped.
	public boolean command(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				return !stopped;
			} else if (words[0].startsWith("/")) {
				dispatch(console, line);
			} else if (words[0].equals("join")) {
				join(words[1], Arrays.asList(words).subList(2, words.length));
			} else if (words[0].equals("quit")) {
				quit(getPlayer(words[1]));
			} else if (words[0].equals("tick")) {
				for (int i = 0; i < Integer.parseInt(words[1]) && !stopping; i++) {
					scheduler.tick();
				}
			} else if (words[0].equals("xray")) {
				Player player = getPlayer(words[1]);
				pluginManager.callEvent(new XrayDetectEvent(player, player.getLocation(), Material.valueOf(words[2])));
			} else if (words[0].equals("aac")) {
				pluginManager.callEvent(new PlayerViolationCommandEvent(getPlayer(words[1]), new PlayerViolationCommandEvent.HackType(words[2])));
			} else if (words[0].equals("stop")) {
				stopping = true;
			} else {
				act(getPlayer(words[0]), line, words);
			}
		} catch (RuntimeException e) {
			out.println("can't do \"" + line + "\": " + e);
		}
		if (stopping) {
			stop();
		}
		return !stopped;
	}

	private void act(Player player, String line, String[] words) {
		if (words[1].startsWith("/")) {
			dispatch(player, line);
		} else if (words[1].equals("click")) {
			Inventory menu = player.getOpenInventory();
			if (menu == null) {
				player.notice("has no menu open");
			} else {
				pluginManager.callEvent(new InventoryClickEvent(player, menu, menu.getItem(Integer.parseInt(words[2]))));
			}
		} else if (words[1].equals("use")) {
			pluginManager.callEvent(new PlayerInteractEvent(player, player.getInventory().getItem(Integer.parseInt(words[2]))));
		} else if (words[1].equals("give")) {
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2])));
		} else if (words[1].equals("xp")) {
			player.setTotalExperience(Integer.parseInt(words[2]));
		} else if (words[1].equals("level")) {
			player.setLevel(Integer.parseInt(words[2]));
		} else if (words[1].equals("look")) {
			player.notice("at " + player.getLocation() + ", " + player.getGameMode() + ", " + player.getTotalExperience() + " xp, level " + player.getLevel());
			for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
				if (player.getInventory().getItem(slot) != null) {
					player.notice("  inventory " + slot + ": " + player.getInventory().getItem(slot));
				}
			}
			for (PotionEffect effect : player.getActivePotionEffects()) {
				player.notice("  effect " + effect);
			}
		} else {
			throw new IllegalArgumentException("unknown action");
		}
	}

	// The command line after its "/": its label names a command of the plug-in's.
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(line.indexOf('/') + 1).trim().split(" +");
		// Only the loaded plug-in's own commands are found, unlike a Bukkit server, which also has
		// built-in commands and aliases.
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void stop() {
		if (!stopped) {
			stopped = true;
			pluginManager.disablePlugins();
			out.println("server stopped");
		}
	}
}
