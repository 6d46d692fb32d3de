package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.ProtocolManager;

/**
 * Stand-in for a Bukkit server, the host's part only. Started in a folder, it loads each jar in
 * plugins/ as Bukkit does and reads console lines: "join NAME X Y Z", "op NAME",
 * "perm NAME PERMISSION", "NAME: TEXT", "/COMMAND" (run by the console) and "stop". Each message a
 * player or the console gets is printed as "to NAME: TEXT".
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ProtocolManager protocolManager = new ProtocolManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	/** The console as a command sender named CONSOLE, with every permission, as in Bukkit. */
	private final CommandSender consoleSender = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			out.println("to CONSOLE: " + message.replaceAll("\u00A7.", ""));
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
			}
		}
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!server.console(line)) {
				return;
			}
		}
		server.console("stop");
	}

	/** Reads the plugin.yml that the loader holds, makes its main class with the data folder plugins/NAME, and calls onLoad. */
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins" + File.separator + description.getName()));
		plugin.onLoad();
		plugins.add(plugin);
	}

	public void enable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean console(String line) {
		String[] words = line.trim().split(" ");
		int colon = line.indexOf(": ");
		if (line.trim().equals("stop")) {
			for (JavaPlugin plugin : plugins) {
				plugin.onDisable();
			}
			return false;
		} else if (words[0].equals("join") && words.length == 5) {
			Player player = new Player(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), out);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op") && words.length == 2 && players.containsKey(words[1])) {
			players.get(words[1]).setOp(true);
		} else if (words[0].equals("perm") && words.length == 3 && players.containsKey(words[1])) {
			players.get(words[1]).permissions.add(words[2]);
		} else if (line.startsWith("/")) {
			command(consoleSender, line.substring(1));
		} else if (colon > 0 && players.containsKey(line.substring(0, colon))) {
			type(players.get(line.substring(0, colon)), line.substring(colon + 2));
		} else {
			out.println("unknown line or player: " + line);
		}
		return true;
	}

	/** The text goes as client chat packet 3; unless cancelled, it runs a command or fires the chat event. */
	private void type(Player player, String text) {
		if (protocolManager.receive(player, 3, text)) {
			return;
		}
		if (!text.startsWith("/")) {
			pluginManager.callEvent(new AsyncPlayerChatEvent(player, text));
			return;
		}
		command(player, text.substring(1));
	}

	/** Runs the command line, without its "/", as the sender. */
	private void command(CommandSender sender, String text) {
		String[] words = text.split(" ");
		String label = words[0].toLowerCase();
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null) {
				command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ProtocolManager getProtocolManager() {
		return protocolManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
