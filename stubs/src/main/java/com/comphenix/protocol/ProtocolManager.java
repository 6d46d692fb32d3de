package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

/** Stand-in for ProtocolLib's ProtocolManager: passes the client packets of the stand-in server to the listeners. */
public class ProtocolManager {
	private final List<PacketAdapter> listeners = new ArrayList<PacketAdapter>();

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
	}

	/** Passes a client packet with one string to each listener that asked for its id; true when one cancelled it. */
	public boolean receive(Player player, int id, String text) {
		PacketEvent event = new PacketEvent(id, new PacketContainer(Collections.singletonList(text)), player);
		for (PacketAdapter listener : listeners) {
			if (listener.packetIds.contains(id)) {
				listener.onPacketReceiving(event);
			}
		}
		return event.isCancelled();
	}
}
