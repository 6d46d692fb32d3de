package com.comphenix.protocol.events;

/** Stand-in for ProtocolLib's ConnectionSide. */
public enum ConnectionSide {
	CLIENT_SIDE
}
