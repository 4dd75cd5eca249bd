package nothing.dodo.staffhelper;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

class lastdata
{
	public UUID id;
	public Location loc;
	public GameMode gm;
	public ItemStack[] inv;
	public int exp;
	public int level;
	public float progress;
	
	/**
	 * Saves position, game mode, inventory and experience with its level and progress, then
	 * switches the player to creative with an empty inventory and zero experience. Each value is
	 * read before it is changed.
	 */
	public lastdata(Player p)
	{
		id=p.getUniqueId();
		loc=p.getLocation();
		gm=p.getGameMode();
		p.setGameMode(GameMode.CREATIVE);
		inv=p.getInventory().getContents();
		p.getInventory().clear();
		exp=p.getTotalExperience();
		p.setTotalExperience(0);
		level=p.getLevel();
		p.setLevel(0);
		progress=p.getExp();
		p.setExp(0);
	}
	
	/**
	 * The player must be online; everything saved is put back.
	 */
	public void returnplayer()
	{
		Player p=Bukkit.getPlayer(id);
		p.teleport(loc);
		p.setGameMode(gm);
		p.setTotalExperience(exp);
		p.setLevel(level);
		p.setExp(progress);
		p.getInventory().setContents(inv);
	}
}
