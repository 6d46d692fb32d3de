package com.dalnevan.hanahouhanah.shout;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class OffensePager {
	/**
	 * page is 1-based.
	 */
	public static void show(CommandSender sender, String name, ArrayList<String> items, int perPage, int page) {

		ArrayList<String> real = new ArrayList<String>();

		for(String s : items)
			real.add(s);

		showPage(sender, name, real, perPage, page);
		real.removeAll(items);
		items.removeAll(items);
	}
	private static void showPage(CommandSender sender, String name, ArrayList<String> items, int itemsPerPage, int pageNumber) {

		// Reversed so the most recently appended entries are shown first.
		Collections.reverse(items);
		// Ceiling division: 23 entries at 10 per page give 3 pages.
		int totalPages = items.size()/itemsPerPage;
		if(items.size() % itemsPerPage != 0) totalPages++;

		int startIndex = (pageNumber - 1) * itemsPerPage; // The starting index of items to display on this page (ex. (1 - 1) * 5 = 0, (2 - 1) * 5 = 5, ...)
		if(startIndex >= items.size()) return;
		int endIndex = Math.min(startIndex + itemsPerPage, items.size()) - 1; // The last index of items to display on this page
		sender.sendMessage(ChatColor.RED + "[" + name + "'s Offenses]");
		for(int i = startIndex; i <= endIndex; i++) {
			sender.sendMessage(ChatColor.GOLD + " - " + items.get(i)); // Display item
		}
		sender.sendMessage(ChatColor.YELLOW + "Page " + pageNumber + " / " + totalPages); // Display page information
		sender.sendMessage(ChatColor.GOLD + "Use /offensecheck [player] [chat/advert] [Page:#] to navigate through pages.");
	}
}
