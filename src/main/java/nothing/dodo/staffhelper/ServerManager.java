/*
 * Counts down staff-requested shutdown and lockdown timers once per second and broadcasts title
 * alerts at set numbers of seconds left. It also keeps a lockdown in which players without the
 * bypass permission are kicked, both on join and on every run. A marker file in the data folder
 * carries the lockdown across restarts: Lockdown creates it, DisableLockdown deletes it and the
 * constructor checks it. The constructor schedules run and registers the join listener, so only
 * one instance should exist per enable. On every second run it also checks the configured required
 * plugins and locks down if any is disabled.
 */
package nothing.dodo.staffhelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ServerManager implements Listener,Runnable
{
	StaffHelper plugin;
	/**
	 * A value of -1 means no shutdown is pending, and a positive value is the seconds left, which
	 * run lowers by one per call.
	 */
	private int ShutdownTime=-1;
	private int LockdownTime=-1;
	private boolean LockdownActive=false;
	/**
	 * Flips on each run, so checkplugins runs on every second call, about every two seconds.
	 */
	private boolean toggle=false;
	
	public ServerManager(StaffHelper sh)
	{
		plugin=sh;
		// A delay and period of 20 ticks make run fire about once per second, which is the unit
		// the countdown values use.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin,this,20,20);
		if(new File(plugin.getDataFolder(),"lockdown.active").exists())
		{
			LockdownActive=true;
			plugin.log("Lockdown file found, lockdown is still active");
		}
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	public void ScheduleShutdown()
	{
		// A missing ShutdownDelay gives -1, which run skips, so no shutdown is scheduled. With 60,
		// the subtitle reads "60", then run alerts at 30 and shuts down when 0 is reached.
		ShutdownTime=plugin.config.getInt("ShutdownDelay",-1);
		titlebroadcast(plugin.config.getString("ShutdownTimeMessage").replaceAll("%s",ShutdownTime+""));
	}
	
	public void ScheduleLockdown()
	{
		LockdownTime=plugin.config.getInt("LockdownDelay",-1);
		titlebroadcast(plugin.config.getString("LockdownTimeMessage").replaceAll("%s",LockdownTime+""));
	}
	
	
	public void Shutdown()
	{
		plugin.log("Server shutting down due to staff request.");
		plugin.getServer().shutdown();
	}
	
	public void Lockdown()
	{
		plugin.log("Server Lockdown is now active!");
		try
		{
			// Creating the file lets the constructor restore the lockdown after a restart. If
			// creation fails, the error is swallowed and the lockdown lasts only in memory.
			new File(plugin.getDataFolder(),"lockdown.active").createNewFile();
		}
		catch(Throwable t){}
		LockdownTime=-1;
		LockdownActive=true;
	}
	
	public void CancelShutdown()
	{
		ShutdownTime=-1;
		titlebroadcast(plugin.config.getString("CancelShutdownMessage"));
	}
	
	public void CancelLockdown()
	{
		LockdownTime=-1;
		titlebroadcast(plugin.config.getString("CancelLockdownMessage"));
	}
	
	public boolean isShutdownScheduled()
	{
		if(ShutdownTime!=-1)
			return true;
		return false;
	}
	
	public boolean isLockdownScheduled()
	{
		if(LockdownTime!=-1)
			return true;
		return false;
	}
	
	public boolean isLockdownActive()
	{
		return LockdownActive;
	}
	
	public void DisableLockdown()
	{
		//DISABLE LOCKDOWN
		try
		{
			new File(plugin.getDataFolder(),"lockdown.active").delete();
		}
		catch(Throwable t){}
		LockdownActive=false;
	}
	
	@Override
	public void run() 
	{
		// Only positive values count down, so -1 is never decremented. From 3 the alerts read "2"
		// and then "1", and reaching 0 shuts down with no alert, because 0 is not in the list.
		if(ShutdownTime>0)
		{
			ShutdownTime--;
			if(ShutdownTime==0)
				Bukkit.getServer().shutdown();
			if(ShutdownTime==1||
			   ShutdownTime==2||
			   ShutdownTime==3||
			   ShutdownTime==5||
			   ShutdownTime==10||
			   ShutdownTime==30||
			   ShutdownTime==60||
			   ShutdownTime==120)
				titlebroadcast(plugin.config.getString("ShutdownTimeMessage").replaceAll("%s",ShutdownTime+""));
		}
		
		if(LockdownTime>0)
		{
			LockdownTime--;
			if(LockdownTime==1||
			   LockdownTime==2||
			   LockdownTime==3||
			   LockdownTime==5||
			   LockdownTime==10||
			   LockdownTime==30||
			   LockdownTime==60||
			   LockdownTime==120)
				titlebroadcast(plugin.config.getString("LockdownTimeMessage").replaceAll("%s",LockdownTime+""));
			// Lockdown puts it back to -1 so isLockdownScheduled reports false once the lockdown is on.
			if(LockdownTime==0)
			{
				Lockdown();
			}
		}
		// Repeats every second while the lockdown is active, so players online when it started, or
		// who later lose the bypass permission, are kicked within a second.
		if(LockdownActive)
			for(Player p:Bukkit.getOnlinePlayers())
				if(!p.hasPermission("staffhelper.server.bypasslockdown"))
					p.kickPlayer(plugin.config.getString("LockdownKickMessage"));
		toggle=!toggle;
		if(toggle)
			checkplugins();
	}

	/**
	 * Sends AlertText as the title and the message as the subtitle, with fade-in, stay and
	 * fade-out of 1, 25 and 4 ticks.
	 */
	private void titlebroadcast(String message)
	{
		String title=plugin.config.getString("AlertText");
		for(Player p:Bukkit.getOnlinePlayers())
		{
			p.sendTitle(title, message, 1, 25, 4);
		}
	}
	
	@EventHandler
	public void canceljoin(PlayerJoinEvent e)
	{
		if(!LockdownActive)
			return;
		Player p=e.getPlayer();
		if(p.hasPermission("staffhelper.server.bypasslockdown"))
			p.sendMessage(plugin.prefix+plugin.config.getString("LockdownBypassMessage"));
		else
		{
			p.kickPlayer(plugin.config.getString("LockdownKickMessage"));
		}
	}
	
	private void checkplugins()
	{
		// Skipping the check once locked down keeps Lockdown and the staff notice from repeating
		// every two seconds.
		if(LockdownActive)
			return;
		List<?> keys=plugin.config.getList("LockdownPlugins");
		for(Object _pluginname:keys)
		{
			// Each entry of LockdownPlugins is cast to String, so the config list must hold plugin
			// names.
			String pluginname=(String)_pluginname;
			if(!Bukkit.getPluginManager().isPluginEnabled(pluginname))
			{
				plugin.log(Level.WARNING,"Plugin '"+pluginname+"' is not enabled! Activating Lockdown!");
				Lockdown();
				for(Player p:Bukkit.getOnlinePlayers())
				{
					if(p.hasPermission("staffhelper.server.bypasslockdown"))
					{
						p.sendMessage(plugin.prefix+"A plugin malfunctioned! Lockdown enabled!");
					}
				}
				// One disabled plugin is enough to lock down, so the rest of the list is not
				// checked.
				break;
			}
		}
	}
}
