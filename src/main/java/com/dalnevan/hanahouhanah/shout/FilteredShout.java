/*
 * Plugin entry point: it writes the default config on first run, registers the join and chat
 * listener, points six command labels at FilteredShoutExec and owns the filtering and shoutoff
 * name lists that listener and executor share. The ProtocolLib manager fetched in onLoad is used
 * by onEnable to add a listener for incoming packets with ID 3. Each such packet's first string is
 * matched against a built-in word list and built-in advertising substrings (when enabled), and
 * against the config lists chatoffenseadd and adoffenseadd. Each hit raises a count and appends a
 * timestamped line in the sender's players/<name>.yml, reports to filtering players and, if the
 * config says so, cancels the packet.
 */
package com.dalnevan.hanahouhanah.shout;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ConnectionSide;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class FilteredShout extends JavaPlugin {
    Logger logger = Logger.getLogger("Minecraft");
    public static FilteredShout plugin;
    /**
     * Built during construction; DalneVanL only stores this reference and reads shoutoff from it
     * when an event arrives.
     */
    public final DalneVanL listener = new DalneVanL(this);
    private ProtocolManager protocolManager;
	/**
	 * Names of senders who receive offense reports; toggled by /dalnevan and /fshout.
	 */
	protected ArrayList<String> filtering;
	/**
	 * Names toggled out of shout. Checked by name in DalneVanL.
	 */
	protected ArrayList<String> shoutoff;
	
	@Override
	public void onLoad() {
		// Kept for onEnable, which adds the packet listener through it.
		protocolManager = ProtocolLibrary.getProtocolManager();
	}
	
	@Override
	public void onEnable() {
        // The default config is written only when config.yml is missing; later getConfig calls
        // read keys such as prox.x, usedefaultoffenses, chatoffense, advertiseoffense and both
        // custom lists from it.
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveDefaultConfig();
            reloadConfig();
        }
        Bukkit.getServer().getPluginManager().registerEvents(listener, this);
        // Both lists live only in memory and start empty on every enable, so toggles are lost on
        // restart or reload.
        filtering = new ArrayList<String>();
        shoutoff = new ArrayList<String>();
        // Each label gets its own executor, all sharing this plugin and so the same lists; the
        // executor tells them apart by label. Every label must be declared in plugin.yml, or
        // getCommand returns null.
        getCommand("dalnevan").setExecutor(new FilteredShoutExec(this));
        getCommand("fshout").setExecutor(new FilteredShoutExec(this));
        getCommand("tshout").setExecutor(new FilteredShoutExec(this));
        getCommand("toggleshout").setExecutor(new FilteredShoutExec(this));
        getCommand("togshout").setExecutor(new FilteredShoutExec(this));
        getCommand("offensecheck").setExecutor(new FilteredShoutExec(this));
        
		// Listens on the client side, so it sees packets players send, and only for ID 3.
		protocolManager.addPacketListener(new PacketAdapter(this, ConnectionSide.CLIENT_SIDE, ListenerPriority.NORMAL, 3) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                if (event.getPacketID() == 3) {
                    PacketContainer packet = event.getPacket();
                    // The first string field of the packet is taken as the message text.
                    String message = packet.getStrings().read(0);
                    // Runs once per message. On a match, the sender's record file is updated and
                    // the report goes to each online player p who is filtering.
                        File playerFile = new File(plugin.getDataFolder() + File.separator + "players" + File.separator + event.getPlayer().getName() + ".yml");
                		// The record is reread from disk for each packet, so saves from earlier
                		// packets are seen.
                		FileConfiguration fc = YamlConfiguration.loadConfiguration(playerFile);
                		// Both lists are read once and written back whole after each append.
                		List<String> ad = fc.getStringList("adlist");
                		List<String> chat = fc.getStringList("chatlist");
                		// Both counters are read once, and every match below adds one to them. With
                		// chatoff 4, a message matching the built-in list and a chatoffenseadd entry
                		// stores 6.
                		int adoff = fc.getInt("adoffense");
                		int chatoff = fc.getInt("chatoffense");
                		// One timestamp per packet, so every line this message adds carries the
                		// same time, in day-month-year order with 24-hour time.
                		Date now = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                		// Any value other than y, in any case, skips both built-in checks, leaving
                		// only the custom lists.
                		if(getConfig().getString("usedefaultoffenses").equalsIgnoreCase("y")) {
                			// The message is lowercased and each entry matched as a substring, so
                			// whole words are not needed: "class" contains "ass" and counts.
                			// However many entries hit, the whole condition adds one offense and
                			// one line.
                			if(message.toLowerCase().contains("shit") || message.toLowerCase().contains("damn") ||
                			        message.toLowerCase().contains("f*ck") || message.toLowerCase().contains("f*k") ||
                			        message.toLowerCase().contains("fuk") || message.toLowerCase().contains("fuck") ||
                			        message.toLowerCase().contains("fu*k") || message.toLowerCase().contains("f***") ||
                			        message.toLowerCase().contains("f**k") || message.toLowerCase().contains("fuc*") ||
                			        message.toLowerCase().contains("fu*k") || message.toLowerCase().contains("*uk") ||
                			        message.toLowerCase().contains("***") || message.toLowerCase().contains("****") ||
                			        message.toLowerCase().contains("*uck") || message.toLowerCase().contains("sht") ||
                			        message.toLowerCase().contains("sh*t") || message.toLowerCase().contains("shit") ||
                			        message.toLowerCase().contains("sh*t") || message.toLowerCase().contains("sh**") ||
                			        message.toLowerCase().contains("s**t") || message.toLowerCase().contains("s***") ||
                			        message.toLowerCase().contains("sh!t") || message.toLowerCase().contains("bitch") ||
                			        message.toLowerCase().contains("b****") || message.toLowerCase().contains("b***h") ||
                			        message.toLowerCase().contains("b*tch") || message.toLowerCase().contains("bitc*") ||
                			        message.toLowerCase().contains("bi***") || message.toLowerCase().contains("b**ch") ||
                			        message.toLowerCase().contains("sh**") || message.toLowerCase().contains("f.u.c.k") ||
                			        message.toLowerCase().contains("f.u.k") || message.toLowerCase().contains("f.uk") || 
                			        message.toLowerCase().contains("f'u'c'k") || message.toLowerCase().contains("fu'k") ||
                			        message.toLowerCase().contains("f'u'k") || message.toLowerCase().contains("f'uk") ||
                			        message.toLowerCase().contains("fu'k") || message.toLowerCase().contains("fuk") ||
                			        message.toLowerCase().contains("b'i't'c'h") || message.toLowerCase().contains("b'itch") || 
                			        message.toLowerCase().contains("bit'ch") || message.toLowerCase().contains("penis") || 
                			        message.toLowerCase().contains("pen*s") || message.toLowerCase().contains("vagina") ||
                			        message.toLowerCase().contains("v*gina") || message.toLowerCase().contains("vag") ||
                			        message.toLowerCase().contains("vag***") || message.toLowerCase().contains("fucka") || 
                			        message.toLowerCase().contains("fucker") || message.toLowerCase().contains("f**ker")
                			        || message.toLowerCase().contains("fuc*er") || message.toLowerCase().contains("c**t") || 
                			        message.toLowerCase().contains("ass") || message.toLowerCase().contains("asshole") || 
                			        message.toLowerCase().contains("a**") || message.toLowerCase().contains("a**hole") ||
                			        message.toLowerCase().contains("a's's") || message.toLowerCase().contains("a.s.s") ||
                			        message.toLowerCase().contains("asss") || message.toLowerCase().contains("c.u.n.t") ||
                			        message.toLowerCase().contains("c'u'n't") || message.toLowerCase().contains("c'unt") ||
                			        message.toLowerCase().contains("cunt") || message.toLowerCase().contains("c***")) 
                			{
        						// Pre-increment stores the new count: 0 becomes 1.
        						fc.set("chatoffense", ++chatoff);
        						// Each logged line has the form [timestamp] message, which
        						// offensecheck later pages through newest first.
        						chat.add("[" + format.format(now) + "] " + message);
        						fc.set("chatlist", chat);
        						try {
        							// Saved right away; a failed save is only printed, and the
        							// raised count stays in memory for any later save in this same
        							// packet.
        							fc.save(playerFile);
        						} catch (IOException e1) {
        							e1.printStackTrace();
        						}
        						// This is the plugin config's chatoffense key, not the player's
        						// count: only "n", in any case, cancels the packet, while any
        						// other value lets it through but still logs and reports it.
        						if (getConfig().getString("chatoffense").toLowerCase().equals("n")) {
        							event.setCancelled(true);
        						}
        						// The sender gets the report too when they are filtering.
        						for (Player p : Bukkit.getOnlinePlayers()) if (filtering.contains(p.getName())) {
                                	p.sendMessage(ChatColor.GOLD + "[DalneVan]" + ChatColor.RED + "[" + event.getPlayer().getName() + "] " + ChatColor.DARK_RED + "[Chat Offense] " + ChatColor.GOLD + message);
                                }
                			}
        						// The built-in advertising check runs whether or not a word above
        						// matched. Any occurrence of "com" or ":" counts as well.
        						if(message.toLowerCase().contains("server") || message.toLowerCase().contains("com") ||
        							message.toLowerCase().contains(":") || 
        							message.toLowerCase().contains("(dot)")) {
        								// Only one advertising offense per message however many
        								// substrings match; "welcome" contains "com" and adds one.
        								fc.set("adoffense", ++adoff);
        								ad.add("[" + format.format(now) + "] " + message);
        								fc.set("adlist", ad);
        								try {
        									fc.save(playerFile);
        								} catch (IOException e1) {
        									e1.printStackTrace();
        								}
        								// Cancelling here is governed by advertiseoffense,
        								// separately from the chat check.
        								if (getConfig().getString("advertiseoffense").toLowerCase().equals("n")) {
        									event.setCancelled(true);
        								}
        								for (Player p : Bukkit.getOnlinePlayers()) if (filtering.contains(p.getName())) {
        		                        	p.sendMessage(ChatColor.GOLD + "[DalneVan]" + ChatColor.RED + "[" + event.getPlayer().getName() + "] " + ChatColor.DARK_RED + "[Advertising Offense] " + ChatColor.GOLD + message);
        		                        }
        						}
                		}
                		// Custom entries match case-sensitively, unlike the built-in list. Each
                		// matching entry appends the message again and counts again, so two
                		// matching entries add two lines and two to the count.
                		for (String co : getConfig().getStringList("chatoffenseadd")) {
                			// An empty entry is contained in every message, so it counts every
                			// one.
                			if (message.contains(co)) {
								fc.set("chatoffense", ++chatoff);
								chat.add("[" + format.format(now) + "] " + message);
								fc.set("chatlist", chat);
								try {
									// Each match saves the whole file again.
									fc.save(playerFile);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								// Same cancel rule as the built-in chat check.
								if (getConfig().getString("chatoffense").toLowerCase().equals("n")) {
									event.setCancelled(true);
								}
								for (Player p : Bukkit.getOnlinePlayers()) if (filtering.contains(p.getName())) {
		                        	p.sendMessage(ChatColor.GOLD + "[DalneVan]" + ChatColor.RED + "[" + event.getPlayer().getName() + "] " + ChatColor.DARK_RED + "[Chat Offense] " + ChatColor.GOLD + message);
		                        }
  							}
                		}
                		// Runs whatever usedefaultoffenses says, after the chat entries, with the
                		// same per-entry counting as above.
                		for (String co : getConfig().getStringList("adoffenseadd")) {
                			// An empty entry here likewise flags every message as advertising.
                			if (message.contains(co)) {
        						fc.set("adoffense", ++adoff);
        						ad.add("[" + format.format(now) + "] " + message);
        						fc.set("adlist", ad);
        						try {
        							fc.save(playerFile);
        						} catch (IOException e1) {
        							e1.printStackTrace();
        						}
        						if (getConfig().getString("advertiseoffense").toLowerCase().equals("n")) {
        							event.setCancelled(true);
        						}
        						for (Player p : Bukkit.getOnlinePlayers()) if (filtering.contains(p.getName())) {
                                	p.sendMessage(ChatColor.GOLD + "[DalneVan]" + ChatColor.RED + "[" + event.getPlayer().getName() + "] " + ChatColor.DARK_RED + "[Advertising Offense] " + ChatColor.GOLD + message);
                                }
  							}
                		}
                }
                }
        });
	}
	
	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + pdfFile.getVersion() + "has been disabled");
	}
}
