/*
 * Handles join and chat events for the plugin it is given. On join it makes sure the player has a
 * players/<name>.yml record with both offense counts at zero, which FilteredShout's packet
 * listener and the offensecheck command read and update. Every chat message is cancelled and
 * resent by hand: to players in a configured box around the sender, or, when it starts with "!",
 * to online players outside shoutoff.
 */
package com.dalnevan.hanahouhanah.shout;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class DalneVanL implements Listener {
	
	private FilteredShout plugin;
	public DalneVanL(FilteredShout plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		File playersDir = new File(plugin.getDataFolder() + File.separator + "players");
		// mkdir creates only the last level, so the data folder itself must already exist.
		if (!playersDir.exists()) {
			playersDir.mkdir();
		}
		// The record is keyed by the current name, so a renamed player starts a new file.
		File playerFile = new File(plugin.getDataFolder() + File.separator + "players" + File.separator + player.getName() + ".yml");
		FileConfiguration fc = YamlConfiguration.loadConfiguration(playerFile);
		// An existing file is left as it is, so counts and lists carry over between joins.
		if (!playerFile.exists()) {
			try {
				playerFile.createNewFile();
				fc.createSection("chatoffense");
				fc.createSection("adoffense");
				fc.createSection("adlist");
				fc.createSection("chatlist");
				fc.set("chatoffense", 0);
				fc.set("adoffense", 0);
				fc.save(playerFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player sender = e.getPlayer();
		e.getMessage().trim();
		if (plugin.shoutoff.contains(sender.getName())) {
			e.setCancelled(true);
		}
		if (!e.getMessage().startsWith("!")) {
			String message = e.getMessage();
			// The sender is echoed here because getNearbyEntities does not return the entity it is
			// called on.
			sender.sendMessage("[L]" + sender.getDisplayName() + ": " +message);
			e.setCancelled(true);
			// Config integers become half-sizes of the search box: with prox.x at 50, players up
			// to 50 blocks away along x are reached; a missing key gives 0.
			double x = plugin.getConfig().getInt("prox.x");
			double y = plugin.getConfig().getInt("prox.y");
			double z = plugin.getConfig().getInt("prox.z");
			List<Entity> listofentities = sender.getNearbyEntities(x, y, z);
			for (Entity p : listofentities) {
				if (p instanceof Player) {
					Player player = (Player) p;
					player.sendMessage("[L] " + sender.getDisplayName()+ ": " + message);
				}
			}
			return;
		}
		// A "!" message is always cancelled and goes to every online player not in shoutoff, with
		// every "!" removed: "!hi!" becomes "hi".
		if (e.getMessage().startsWith("!")) {
			e.setCancelled(true);
			if (plugin.shoutoff.contains(sender.getName())) {
				e.setCancelled(true);
			} else if(e.getMessage().equals("!")) {
				e.setCancelled(true);
			} else {
				// The online list includes the sender, so a shouting player sees their own line.
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!plugin.shoutoff.contains(p.getName())) {
						p.sendMessage(ChatColor.GOLD + "[Shout]" + ChatColor.WHITE + e.getPlayer().getDisplayName() + ": " + e.getMessage().replace("!", ""));
					}
				}
			}
		}
	}
}
