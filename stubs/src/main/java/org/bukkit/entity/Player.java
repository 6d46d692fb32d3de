package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: an online player of the stand-in server, standing where it joined.
 * An op has every permission, as on a server where the plug-in declares none.
 */
public class Player implements Entity, CommandSender {
	public final Set<String> permissions = new HashSet<String>();
	private final String name;
	private final double x, y, z;
	private final PrintStream out;
	private boolean op;

	public Player(String name, double x, double y, double z, PrintStream out) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.out = out;
	}

	/** The other online players within x, y and z of this one on each axis. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (other != this && Math.abs(other.x - this.x) <= x && Math.abs(other.y - this.y) <= y && Math.abs(other.z - this.z) <= z) {
				near.add(other);
			}
		}
		return near;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	/** Printed with the colour codes taken out. */
	public void sendMessage(String message) {
		out.println("to " + name + ": " + message.replaceAll("\u00A7.", ""));
	}
}
