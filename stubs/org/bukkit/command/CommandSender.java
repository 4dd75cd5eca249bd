// Stand-in for the Bukkit server API, which no registry serves here: whoever types a command.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);
}
