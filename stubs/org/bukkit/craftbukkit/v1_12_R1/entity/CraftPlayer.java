// Stand-in for the Bukkit server (CraftBukkit's player), which no registry serves here: a player with its
// server-side handle.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

	public CraftPlayer(UUID id, String name, Location location) {
		super(id, name, location);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	// "op" among the permissions gives every permission.
	public void login(List<String> permissions) {
		op = permissions.contains("op");
		this.permissions = new HashSet<String>(permissions);
		if (firstPlayed == 0) {
			firstPlayed = System.currentTimeMillis();
		}
	}

	public void logout() {
		lastPlayed = System.currentTimeMillis();
	}
}
