package com.comphenix.protocol.events;

/** Stand-in for ProtocolLib's ListenerPriority. */
public enum ListenerPriority {
	NORMAL
}
