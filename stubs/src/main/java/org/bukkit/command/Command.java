package org.bukkit.command;

/** Stand-in for Bukkit's Command: the command a CommandExecutor is handed. */
public abstract class Command {
}
