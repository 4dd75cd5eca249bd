/*
 * Builds fully qualified class names inside the running server's versioned internal and
 * CraftBukkit packages, taking the version segment from the server implementation's own package
 * name.
 */
package nothing.dodo.actionbar;

import org.bukkit.Bukkit;

enum ServerPackage {

	MINECRAFT("net.minecraft.server." + getServerVersion()), CRAFTBUKKIT("org.bukkit.craftbukkit." + getServerVersion());

	private final String path;

	private ServerPackage(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return this.path;
	}

	public Class<?> getClass(String className) throws ClassNotFoundException {
		return Class.forName(this.toString() + "." + className);
	}

	public static String getServerVersion() {
		// Drops the 23-character "org.bukkit.craftbukkit." prefix, leaving only the version
		// segment.
		return Bukkit.getServer().getClass().getPackage().getName().substring(23);
	}
}
