/*
 * Plugin entry point. It loads the config, builds the staff mode, reports, menu and server-manager
 * components, and handles the /report and /staffhelper commands. The components read the shared
 * config and prefix through its package fields and call its log and report methods. Hooks for
 * other detection plugins are created only if those plugins are installed. Right-clicking a stick
 * whose display name matches the configured name opens the staff menu.
 */
package nothing.dodo.staffhelper;

import java.io.File;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffHelper extends JavaPlugin implements Listener
{
	FileConfiguration config;
	String prefix;
	File reportsdirectory;
	StaffMode staffmode;
	Reports reports;
	Menu menu;
	ServerManager servermanager;
	/**
	 * Stays null unless Xray_Detector is installed. aacdetector below works the same way for AAC.
	 */
	XRayDetectorPluginListener xdpl;
	AACDetector aacdetector;

	public void log(Level l,String message)
	{
		getLogger().log(l,message);
	}
	
	public void log(String message)
	{
		log(Level.INFO,message);
	}
	
	public void onEnable()
	{
		log("Author: example_author");
		log("SpigotMC alias: example");
		saveDefaultConfig();
		// config and prefix must be set before the components are built, because the StaffMode
		// constructor reads config straight away.
		config=getConfig();
		prefix=config.getString("prefix");
		staffmode=new StaffMode(this);
		reports=new Reports(this);
		menu=new Menu(this);
		servermanager=new ServerManager(this);
		getCommand("report").setExecutor(this);
		getCommand("staffhelper").setExecutor(this);
		getServer().getPluginManager().registerEvents(this, this);
		
		if(Bukkit.getPluginManager().getPlugin("Xray_Detector")!=null)
		{
			log("XRay Detector found! hooking in.");
			xdpl=new XRayDetectorPluginListener(this);
		}
		
		if(Bukkit.getPluginManager().getPlugin("AAC")!=null)
		{
			log("AAC found! hooking in.");
			aacdetector=new AACDetector(this);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void onDisable()
	{
		// Restores every player still in staff mode, so nobody stays in creative, invisible or
		// with a cleared inventory after the plugin stops.
		staffmode.disableall();
	}
	
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender,Command command,String label,String[] args)
	{
		// A report needs a name and at least one word. With fewer arguments the method returns
		// false, and Bukkit then shows the command usage.
		if(command.getName().equals("report")&&
		   args.length>1)
		{
			UUID target=null;
			Location l=null;
			String source=sender.getName();
			String name=args[0];
			String message=args[1];
			// Joins the remaining words with spaces: "/report Steve flies fast" gives the name
			// "Steve" and the message "flies fast".
			for(int i=2;i<args.length;i++)
			{
				message+=" "+args[i];
			}
			
			// The name "-" makes a global report with no target, placed at the sender's location.
			// The console has no location, so it is refused.
			if(name.equals("-"))
			{
				if(!(sender instanceof Player))
				{
					sender.sendMessage(prefix+"Console cant do a global report!");
					return true;
				}
				l=((Player)sender).getLocation();
			}
			else
			{
				OfflinePlayer x=Bukkit.getOfflinePlayer(name);
				// Names the server has never seen are rejected, so each targeted report refers to
				// a known UUID.
				if(!x.hasPlayedBefore())
				{
					sender.sendMessage(prefix+"This player is unknown to us. did you make a typo?");
					return true;
				}
				target=x.getUniqueId();
			}
			
			
			try
			{
				// report fills in the missing target or location before storing.
				report(source,target,l,message);
				if(name.equals("-"))
				{
					sender.sendMessage(prefix+config.getString("GlobalReportThanksMessage"));
					for(Player p:Bukkit.getOnlinePlayers())
						if(p.hasPermission("staffhelper.recievereports"))
							p.sendMessage(prefix+"Player "+source+" just made a global report.");
					return true;
				}
				for(Player p:Bukkit.getOnlinePlayers())
					if(p.hasPermission("staffhelper.recievereports"))
						p.sendMessage(prefix+"Player "+source+" has just reported "+Bukkit.getOfflinePlayer(target).getName());
				sender.sendMessage(prefix+config.getString("ReportThanksMessage").replaceAll("%p",Bukkit.getOfflinePlayer(target).getName()));
				return true;
			}
			catch(Throwable t)
			{
				sender.sendMessage(prefix+"Failed to send report! This should never happen.");
			}
			return true;
		}
		else if(command.getName().equals("staffhelper"))
		{
			if(sender instanceof Player)
			{
				try
				{
					if(args.length>0)
					{
						// With a player name the menu opens on that player's page. Without one,
						// null opens the main menu.
						OfflinePlayer p=Bukkit.getOfflinePlayer(args[0]);
						if(p.hasPlayedBefore())
							menu.openmenu(((Player)sender).getUniqueId(),MenuPlayer.getPlayerMenu(this, p.getUniqueId()));
						else
							sender.sendMessage(prefix+"This player is unknown to us. did you make a typo?");
					}
					else
						menu.openmenu(((Player)sender).getUniqueId(), null);
				}
				catch(Throwable t)
				{
					sender.sendMessage(prefix+"An error occurred!");
					t.printStackTrace();
				}
			}
			else
				sender.sendMessage(prefix+"Only players can use this command.");
			return true;
		}
			
		return false;
	}
	
	/**
	 * A null target becomes UUID(0,0), so Reports always receives an id. A missing location
	 * becomes the target's current position if they are online, or otherwise point 0,0,0 of the
	 * first loaded world.
	 */
	public void report(String source,UUID target,Location l,String message) throws Exception
	{
		if(target==null)
			target=new UUID(0,0);
		if(l==null)
		{
			if(Bukkit.getOfflinePlayer(target).isOnline())
				l=Bukkit.getPlayer(target).getLocation();
			else
				l=new Location(Bukkit.getWorlds().get(0),0,0,0);
		}
		reports.addreport(source,target, l, message);
	}
	
	@EventHandler(ignoreCancelled=false)
	public void onclick(PlayerInteractEvent e)
	{
		// Only a stick whose display name equals StaffHelperMenuName counts. Cancelling the event
		// stops the stick's normal use, and ignoreCancelled=false lets clicks that are already
		// cancelled still open the menu.
		if(e.getPlayer().hasPermission("staffhelper.menuitem")&&
		   e.getItem()!=null&&
		   e.getItem().getType()==Material.STICK&&
		   config.getString("StaffHelperMenuName","§cStaffHelper Menu").equals(e.getItem().getItemMeta().getDisplayName()))
		{
			e.setCancelled(true);
			menu.openmenu(e.getPlayer().getUniqueId(),null);
		}
	}
	
	public void openmenu(Player p)
	{
		menu.openmenu(p.getUniqueId(),null);
	}
}
