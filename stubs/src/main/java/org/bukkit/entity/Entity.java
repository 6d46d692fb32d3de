package org.bukkit.entity;

/** Stand-in for Bukkit's Entity. In the stand-in server every entity is a player. */
public interface Entity {
}
