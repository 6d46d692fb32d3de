/*
 * One executor type serves all six command labels and branches on the label typed. /dalnevan and
 * /fshout toggle the sender in the plugin's filtering list, which decides who gets offense
 * reports; /toggleshout, /tshout and /togshout toggle the sender in shoutoff; /offensecheck reads
 * a player's YAML record and shows counts or a page of logged lines through OffensePager.
 * Permission checks nest, and the result is true except when a given player name resolves outside
 * the players folder.
 */
package com.dalnevan.hanahouhanah.shout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FilteredShoutExec implements CommandExecutor {
    
    private FilteredShout plugin;
    public FilteredShoutExec(FilteredShout plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Every command needs dalnevan.canfilter or op. The togshout and checkoffense checks
    	// below apply on top of this one.
    	if (sender.hasPermission("dalnevan.canfilter") || sender.isOp()) {
    		// Extra arguments make this toggle do nothing.
    		if (label.equalsIgnoreCase("dalnevan") || label.equalsIgnoreCase("fshout")) {
    			if (args.length == 0) {
    				if (plugin.filtering.contains(sender.getName())) {
        				plugin.filtering.remove(sender.getName());
        				sender.sendMessage(ChatColor.GOLD + "You are no longer filtering shout!");
        			} else {
        				plugin.filtering.add(sender.getName());
        				sender.sendMessage(ChatColor.GOLD + "You are now filtering shout!");
        			}
    			}
    		}
    		// Nested inside the canfilter check, so both this permission (or op) and that one are
    		// needed.
    		if (sender.hasPermission("dalnevan.togshout") || sender.isOp()) {
    			// Arguments are ignored; each call flips the sender's entry.
    			if (label.equalsIgnoreCase("toggleshout") || label.equalsIgnoreCase("tshout") || label.equalsIgnoreCase("togshout")) {
    				if (plugin.shoutoff.contains(sender.getName())) {
    					plugin.shoutoff.remove(sender.getName());
    					sender.sendMessage(ChatColor.GOLD + "You are now listening to shout!");
    				} else {
    					plugin.shoutoff.add(sender.getName());;
    					sender.sendMessage(ChatColor.GOLD + "You are no longer listening to shout!");
    				}
    			}
    			// No isOp shortcut here, so access rests on hasPermission alone.
    			if (sender.hasPermission("dalnevan.checkoffense")) {
    				if (label.equalsIgnoreCase("offensecheck")) {
    					if (args.length == 0) {
    						sender.sendMessage(ChatColor.GOLD + "[DalneVan] " + ChatColor.RED + "Insufficient arguments (0)");
    						sender.sendMessage(ChatColor.GOLD + "[DalneVan] " + ChatColor.RED + "To Use");
    						sender.sendMessage(ChatColor.GOLD + "[DalneVan] " + ChatColor.RED + "/offensecheck <player> <chat/advert> <page:#>");
    					} else if (args.length == 1) {
    						File playerFile = new File(plugin.getDataFolder() + File.separator + "players" + File.separator + args[0] + ".yml");
    						// Returning false makes Bukkit show the usage when the name escapes
    						// the folder; "../config" resolves to the data folder itself and
    						// fails.
    						if (!isInPlayersFolder(playerFile)) {
    							return false;
    						}
    						FileConfiguration fc = YamlConfiguration.loadConfiguration(playerFile);
    						// Counts are read before the existence check; for an unknown player
    						// nothing is sent at all.
    						int adoff = fc.getInt("adoffense");
    						int chatoff = fc.getInt("chatoffense");
    						if (playerFile.exists()) {
    							sender.sendMessage(ChatColor.RED + "[" + args[0] +"'s Offenses]");
    							sender.sendMessage(ChatColor.GOLD + "Advertisement Offenses: " + adoff);
    							sender.sendMessage(ChatColor.GOLD + "Chat Offenses: " + chatoff);
    						}
    					} else if (args.length == 2) {
    						File playerFile = new File(plugin.getDataFolder() + File.separator + "players" + File.separator + args[0] + ".yml");
    						if (!isInPlayersFolder(playerFile)) {
    							return false;
    						}
    						// No existence check here: a missing file loads empty and the pager
    						// prints nothing, since start index 0 is not below size 0.
    						FileConfiguration fc = YamlConfiguration.loadConfiguration(playerFile);
    						if (args[1].toLowerCase().equals("advert")) {
    							// A fresh list is built because OffensePager.show empties the list
    							// it is given.
    							ArrayList<String> entries = new ArrayList<String>();;
    							entries.addAll(fc.getStringList("adlist"));
    							// Without a page argument, the first page of 10 is shown.
    							OffensePager.show(sender, args[0], entries, 10, 1);
    						} else if (args[1].toLowerCase().equals("chat")) {
    							ArrayList<String> entries = new ArrayList<String>();;
    							entries.addAll(fc.getStringList("chatlist"));
    							OffensePager.show(sender, args[0], entries, 10, 1);
    						} else {
    							sender.sendMessage(ChatColor.GOLD + "[DalneVan] " + ChatColor.RED + "Invalid argument <" + args[1] + ">. Valid arguments: " + ChatColor.GREEN + "chat (displays chat offenses) & advert (displays advertising offenses)");
    						}
    					} else if (args.length == 3) {
    						// getInt turns text that is not an int into 0, so "abc", "0" or "-2"
    						// fail the test below and nothing is shown.
    						int i = getInt(args[2]);
    						if(i > 0) {
    							File playerFile = new File(plugin.getDataFolder() + File.separator + "players" + File.separator + args[0] + ".yml");
    							if (!isInPlayersFolder(playerFile)) {
    								return false;
    							}
    							FileConfiguration fc = YamlConfiguration.loadConfiguration(playerFile);
    							ArrayList<String> entries = new ArrayList<String>();;
    							// Both tests are separate; any other second word leaves the list
    							// empty, so an existing record shows nothing.
    							if (args[1].equalsIgnoreCase("chat")) {
    								entries.addAll(fc.getStringList("chatlist"));
    							} if (args[1].equalsIgnoreCase("advert")) {
    								entries.addAll(fc.getStringList("adlist"));
    							} 
    							if (!playerFile.exists()) {
    								sender.sendMessage(ChatColor.GOLD + "[DalneVan] " + ChatColor.RED + "The player mentioned has never joined this server.");
    							} else {
    								// With 23 lines, page 3 reverses them to newest first, starts
    								// at index 20, ends at min(30, 23) - 1 = 22, shows 3 lines and
    								// "Page 3 / 3"; page 4 starts at 30 and prints nothing.
    								OffensePager.show(sender, args[0], entries, 10, i);
    							}
    						}
    					}
    				}
    			}
    		}
    	}
        return true;
    }
    /**
     * Canonical paths resolve ".." and links, so only a file whose direct parent is the players
     * folder passes; "sub/name" fails too, and an IOException counts as outside.
     */
    private boolean isInPlayersFolder(File file) {
        try {
            File base = new File(plugin.getDataFolder(), "players").getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Both "0" and non-numeric text give 0.
     */
    public static int getInt(String string) {
        if (isInt(string)) return Integer.parseInt(string);
        return 0;
    }

    /**
     * Values beyond int range, like 99999999999, fail parsing and return false.
     */
    public static boolean isInt(String string) {
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException nFE) { }
        return false;
    }
}
