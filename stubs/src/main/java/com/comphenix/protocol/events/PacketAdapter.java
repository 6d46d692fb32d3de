package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for ProtocolLib's PacketAdapter: a listener for the packet ids it is given, keeping its plug-in in "plugin". */
public abstract class PacketAdapter {
	protected Plugin plugin;
	public final List<Integer> packetIds;

	public PacketAdapter(Plugin plugin, ConnectionSide side, ListenerPriority priority, Integer... packetIds) {
		this.plugin = plugin;
		this.packetIds = Arrays.asList(packetIds);
	}

	public abstract void onPacketReceiving(PacketEvent event);
}
