package com.comphenix.protocol;

import org.bukkit.Bukkit;

/** Stand-in for ProtocolLib's ProtocolLibrary: hands out the running stand-in server's packet manager. */
public class ProtocolLibrary {
	public static ProtocolManager getProtocolManager() {
		return Bukkit.getServer().getProtocolManager();
	}
}
