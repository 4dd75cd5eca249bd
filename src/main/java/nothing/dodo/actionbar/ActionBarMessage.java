package nothing.dodo.actionbar;

import com.google.gson.JsonPrimitive;

import org.bukkit.entity.Player;

/**
 * Shows a text on a player's action bar through the running server's own classes, found by
 * reflection, so no server version is compiled in.
 */
public class ActionBarMessage {

	public static void send(Player player, String message) {
		try {
			Class<?> component = ServerPackage.MINECRAFT.getClass("IChatBaseComponent");
			Class<?> type = ServerPackage.MINECRAFT.getClass("ChatMessageType");
			// JsonPrimitive quotes and escapes the message for the JSON text component.
			Object text = ServerPackage.MINECRAFT.getClass("IChatBaseComponent$ChatSerializer").getMethod("a", String.class)
					.invoke(null, "{\"text\": " + new JsonPrimitive(message) + "}");
			Object packet = ServerPackage.MINECRAFT.getClass("PacketPlayOutChat").getConstructor(component, type)
					.newInstance(text, type.getField("GAME_INFO").get(null));
			Object handle = ServerPackage.CRAFTBUKKIT.getClass("entity.CraftPlayer").getMethod("getHandle").invoke(player);
			Object connection = handle.getClass().getField("playerConnection").get(handle);
			connection.getClass().getMethod("sendPacket", ServerPackage.MINECRAFT.getClass("Packet")).invoke(connection, packet);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
