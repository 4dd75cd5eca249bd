/*
 * Puts staff into a hidden mode. Enabling saves and resets the player's state through lastdata,
 * hides them from players without the seestaffmode permission and applies four effects. Players
 * who may see staff join a StaffMode team that can see invisible teammates. A repeating task
 * renews the effects and shows an action-bar reminder. Disabling restores the saved state, shows
 * the player again and removes the effects. Membership in the map defines who is in staff mode.
 */
package nothing.dodo.staffhelper;

import java.util.LinkedHashMap;
import java.util.UUID;

import nothing.dodo.actionbar.ActionBarMessage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StaffMode implements Listener,Runnable
{
	/**
	 * Maps each staff UUID to its saved state, in insertion order.
	 */
	LinkedHashMap<UUID, lastdata> instaffmode = new LinkedHashMap<UUID,lastdata>(); 
	StaffHelper plugin;
	int taskid;
	Team staffteam;
	
	public StaffMode(StaffHelper sh)
	{
		plugin=sh;
		Scoreboard s=Bukkit.getScoreboardManager().getMainScoreboard();
		// Removes a team left from an earlier enable so that registerNewTeam does not fail on the
		// name. If no such team exists, getTeam gives null and the resulting NullPointerException
		// is caught.
		try{s.getTeam("StaffMode").unregister();}catch(NullPointerException npe){}
		staffteam=s.registerNewTeam("StaffMode");
		staffteam.setCanSeeFriendlyInvisibles(true);
		staffteam.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);
		// StaffModeColor must be a ChatColor constant name, otherwise valueOf throws and the
		// constructor fails.
		staffteam.setPrefix(ChatColor.valueOf(plugin.config.getString("StaffModeColor","DARK_BLUE")).toString());
		Bukkit.getPluginManager().registerEvents(this, plugin);
		// First run after 1 second, then every 10 seconds. The effects last 1200 ticks (60 s), so
		// renewing them keeps them unbroken.
		taskid=Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, 20,200);
	}
	
	@EventHandler
	public void onjoin(PlayerJoinEvent e)
	{
		// A joining player without the permission has every current staff player hidden from them.
		// A player with it joins the team so they can see the invisible staff.
		if(!e.getPlayer().hasPermission("staffhelper.seestaffmode"))
		{
			for(UUID id:instaffmode.keySet())
			{
				e.getPlayer().hidePlayer(Bukkit.getPlayer(id));
			}
		}
		else
		{
			if(!staffteam.hasPlayer(e.getPlayer()))
			{
				staffteam.addPlayer(e.getPlayer());
			}
		}
	}
	
	@EventHandler
	public void onleave(PlayerQuitEvent e)
	{
		// Restoring on quit returns the saved inventory and mode and drops the offline UUID, which
		// run would otherwise look up with Bukkit.getPlayer.
		if(isinstaffmode(e.getPlayer().getUniqueId()))
		{
			disablestaffmode(e.getPlayer().getUniqueId());
			staffteam.removePlayer(e.getPlayer());
		}
	}
	
	public void run()
	{
		for(UUID id:instaffmode.keySet())
		{
			Player p=Bukkit.getPlayer(id);
			ActionBarMessage.send(p, plugin.config.getString("StaffModeRepeatMessage", "you are in staff mode"));
			p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION,1200,0,true,false),true);
			p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING,1200,0,true,false),true);
			p.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING,1200,0,true,false),true);
			p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY,1200,0,true,false),true);
		}
	}
	
	public void enablestaffmode(UUID id)
	{
		Player nowstaff=Bukkit.getPlayer(id);
		if(!nowstaff.hasPermission("staffhelper.staffmode"))
		{
			nowstaff.sendMessage(plugin.prefix+"You dont have permission to do this.");
			return;
		}
		// The message is sent before the duplicate check, so enabling twice only repeats the
		// message.
		nowstaff.sendMessage(plugin.prefix+plugin.config.getString("StaffModeEnableMessage", "Enabled StaffMode!"));
		if(isinstaffmode(id))
			return;
		instaffmode.put(nowstaff.getUniqueId(),new lastdata(nowstaff));
		// Given after lastdata has cleared the inventory, so the menu item is kept.
		plugin.menu.GiveMenuItem(nowstaff);
		for(Player p:Bukkit.getOnlinePlayers())
			if(!p.hasPermission("staffhelper.seestaffmode"))
				p.hidePlayer(nowstaff);
			else
				if(!staffteam.hasPlayer(p))
					staffteam.addPlayer(p);
		staffteam.addPlayer(nowstaff);
		nowstaff.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION,1200,0,true,false),true);
		nowstaff.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING,1200,0,true,false),true);
		nowstaff.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING,1200,0,true,false),true);
		nowstaff.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY,1200,0,true,false),true);
	}
	
	public void disablestaffmode(UUID id)
	{
		Player nolongerstaff=Bukkit.getPlayer(id);
		nolongerstaff.sendMessage(plugin.prefix+plugin.config.getString("StaffModeDisableMessage", "Disabled StaffMode!"));
		if(!isinstaffmode(id))
			return;
		instaffmode.get(id).returnplayer();
		for(Player p:Bukkit.getOnlinePlayers())
					p.showPlayer(nolongerstaff);
		// Players with seestaffmode stay in the team, because they need it to see other staff.
		if(!nolongerstaff.hasPermission("staffhelper.seestaffmode"))
			staffteam.removePlayer(nolongerstaff);
		nolongerstaff.removePotionEffect(PotionEffectType.INVISIBILITY);
		nolongerstaff.removePotionEffect(PotionEffectType.NIGHT_VISION);
		nolongerstaff.removePotionEffect(PotionEffectType.GLOWING);
		nolongerstaff.removePotionEffect(PotionEffectType.WATER_BREATHING);
		// Removed last, so isinstaffmode stays true for the whole restore.
		instaffmode.remove(id);
	}
	
	public void disableall()
	{
		// Iterates over a copied array because disablestaffmode removes entries from the map,
		// which would break a live keySet iteration.
		for(Object id:instaffmode.keySet().toArray())
			disablestaffmode((UUID)id);
	}
	
	public boolean isinstaffmode(UUID id)
	{
		return instaffmode.keySet().contains(id);
	}
}
