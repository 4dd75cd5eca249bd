// Stand-in for the Bukkit server API, which no registry serves here: a plug-in, loaded from its description
// (plugin.yml) as a server does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public class JavaPlugin implements CommandExecutor {
	private String name;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Logger logger = Logger.getAnonymousLogger();
	private FileConfiguration config;
	private boolean enabled;

	// Creates the description's main class (a bare plug-in without one) with its name, data folder and commands.
	public static JavaPlugin load(Map<?, ?> description, File pluginsFolder) throws Exception {
		Object main = description.get("main");
		final JavaPlugin plugin = main == null ? new JavaPlugin() : (JavaPlugin) Class.forName((String) main).newInstance();
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		Object commands = description.get("commands");
		if (commands instanceof Map) {
			for (Map.Entry<?, ?> command : ((Map<?, ?>) commands).entrySet()) {
				Object usage = ((Map<?, ?>) command.getValue()).get("usage");
				plugin.commands.put((String) command.getKey(), new PluginCommand((String) command.getKey(), (String) usage, plugin));
			}
		}
		plugin.logger.setUseParentHandlers(false);
		plugin.logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				Bukkit.getServer().out.println("[" + plugin.name + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		return plugin;
	}

	public String getName() {
		return name;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public CraftServer getServer() {
		return Bukkit.getServer();
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// Reads only the data folder's file, unlike Bukkit, which also takes defaults from the
			// jar's config.yml.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	// Copies the jar's config.yml into the data folder unless one is there.
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Calls onEnable or onDisable even when the state is unchanged, unlike Bukkit, which acts
		// only on a change.
		if (enabled) {
			onEnable();
		} else {
			onDisable();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
