package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

/** Stand-in for ProtocolLib's PacketEvent. */
public class PacketEvent {
	private final int packetId;
	private final PacketContainer packet;
	private final Player player;
	private boolean cancelled;

	/**
	 * Public here, while ProtocolLib builds its events through static factory methods.
	 */
	public PacketEvent(int packetId, PacketContainer packet, Player player) {
		this.packetId = packetId;
		this.packet = packet;
		this.player = player;
	}

	public int getPacketID() {
		return packetId;
	}

	public PacketContainer getPacket() {
		return packet;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
