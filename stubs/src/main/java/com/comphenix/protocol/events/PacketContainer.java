package com.comphenix.protocol.events;

import java.util.List;

import com.comphenix.protocol.reflect.StructureModifier;

/** Stand-in for ProtocolLib's PacketContainer: the string fields of a packet. */
public class PacketContainer {
	private final StructureModifier<String> strings;

	public PacketContainer(List<String> strings) {
		this.strings = new StructureModifier<String>(strings);
	}

	public StructureModifier<String> getStrings() {
		return strings;
	}
}
