/*
 * Turns each XrayDetectEvent into a report through StaffHelper.report, using the suspected player
 * as target and the event's location. It is created only when Xray_Detector is installed, and a
 * failed report is logged as a warning.
 */
package nothing.dodo.staffhelper;

import dodo_hacker.noxray.XrayDetectEvent;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

class XRayDetectorPluginListener implements Listener
{
	private StaffHelper plugin;
	
	public XRayDetectorPluginListener(StaffHelper sh)
	{
		plugin=sh;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onXrayDetect(XrayDetectEvent e)
	{
		try
		{
			plugin.report("Xray_Detector",e.getPlayer().getUniqueId(),e.getLocation(),e.getPlayer().getDisplayName()+" is suspected for XRay in his search for "+e.getMaterial().toString());
		}
		catch(Throwable t){plugin.log(Level.WARNING,"Failed to report "+e.getPlayer().toString()+" for XRay.");}
	}
}
