/*
 * Runs the plug-in end to end: each test starts a Server in a fresh temporary folder, loads the
 * plug-in from the test class path, feeds it console lines and checks what players and the console
 * received or the YAML files left under plugins/FilteredShout. Several tests call run more than
 * once on one folder, so config.yml and player records written by one run are read by the next,
 * which is how persistence and edited configs are tested. Received text appears as "to NAME: TEXT"
 * with colour codes removed.
 */
package com.dalnevan.hanahouhanah.shout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job through the plug-in as the stand-in server loads it from the test class path. */
public class FilteredShoutTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts a server in the temporary folder, runs the console lines and returns what the players got. */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Making a Server also replaces the static Bukkit server, so players from an earlier run
		// are gone and each run must join them again.
		Server server = new Server(folder.getRoot(), new PrintStream(bytes, true));
		server.load(getClass().getClassLoader());
		server.enable();
		for (String line : lines) {
			server.console(line);
		}
		return bytes.toString();
	}

	private File data(String name) {
		return new File(folder.getRoot(), "plugins/FilteredShout/" + name);
	}

	private FileConfiguration record(String player) {
		return YamlConfiguration.loadConfiguration(data("players/" + player + ".yml"));
	}

	@Test
	public void enableWritesTheBundledConfigOnlyWhenAbsent() throws Exception {
		// A run with no lines only enables the plug-in, which copies the bundled config; 10 and
		// "n" are the values checked from that copy.
		run();
		FileConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
		assertEquals(10, config.getInt("prox.x"));
		assertEquals("n", config.getString("chatoffense"));
		// This file must survive the next run; with prox 1, Bob at 5 blocks away falls outside the
		// box and hears nothing.
		Files.writeString(data("config.yml").toPath(), "prox: {x: 1, y: 1, z: 1}\nusedefaultoffenses: 'y'\nchatoffense: 'y'\nadvertiseoffense: 'y'\n");
		String out = run("join Alice 0 64 0", "join Bob 5 64 0", "Alice: hi");
		assertEquals(1, YamlConfiguration.loadConfiguration(data("config.yml")).getInt("prox.x"));
		assertFalse(out.contains("to Bob:"));
	}

	@Test
	public void joinMakesARecordAndKeepsAnExistingOne() throws Exception {
		run("join Alice 0 64 0");
		assertEquals(0, record("Alice").getInt("chatoffense"));
		// get rather than getInt, so the stored value must itself be the integer 0, not missing or
		// a string.
		assertEquals(0, record("Alice").get("adoffense"));
		// The third run joins Alice again and must not reset the count that "damn" raised to 1.
		run("join Alice 0 64 0", "Alice: damn");
		run("join Alice 0 64 0");
		assertEquals(1, record("Alice").getInt("chatoffense"));
	}

	@Test
	public void localChatReachesOnlyPlayersInsideTheProxBox() throws Exception {
		String out = run("join Alice 0 64 0", "join Bob 5 64 0", "join Carol 100 64 0", "Alice: hello there");
		// Carol at x 100 lies outside the default box of 10; the sender's copy reads "[L]Alice:"
		// and the listener's "[L] Alice:".
		assertEquals("to Alice: [L]Alice: hello there\nto Bob: [L] Alice: hello there\n", out);
	}

	@Test
	public void shoutReachesEveryoneListeningButNotWhoToggledItOff() throws Exception {
		String out = run("join Alice 0 64 0", "join Bob 500 64 0", "join Carol 5 64 0", "op Carol", "Carol: /togshout",
				"Alice: !hi!", "Alice: !", "Carol: !ho");
		// Bob at 500 still hears the shout; the bare "!" and Carol's shout after she stopped
		// listening leave no output.
		assertEquals("to Carol: You are no longer listening to shout!\nto Alice: [Shout]Alice: hi\nto Bob: [Shout]Alice: hi\n", out);
	}

	@Test
	public void filterWritesTheSendersRecordAndReportsToFilteringPlayers() throws Exception {
		String out = run("join Alice 0 64 0", "join Bob 5 64 0", "op Bob", "Bob: /dalnevan", "Alice: what the damn", "Alice: join my server");
		assertEquals(1, record("Alice").getInt("chatoffense"));
		// Each list entry is the message prefixed by a bracketed day-month-year and time stamp.
		assertTrue(record("Alice").getStringList("chatlist").get(0).matches("\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\\] what the damn"));
		assertEquals(0, record("Bob").getInt("chatoffense"));
		assertTrue(out.contains("to Bob: [DalneVan][Alice] [Chat Offense] what the damn\n"));
		assertEquals("an advert without a bad word", 1, record("Alice").getInt("adoffense"));
		assertTrue(out.endsWith("to Bob: [DalneVan][Alice] [Advertising Offense] join my server\n"));
		// Neither offending message reaches anyone as local chat.
		assertFalse("the packet is cancelled", out.contains("[L]"));
	}

	@Test
	public void filterRulesFollowTheConfig() throws Exception {
		run();
		Files.writeString(data("config.yml").toPath(), "prox: {x: 10, y: 10, z: 10}\nusedefaultoffenses: 'n'\nchatoffense: 'y'\n"
				+ "advertiseoffense: 'n'\nchatoffenseadd: [Rude, Mean]\nadoffenseadd: [play.example]\n");
		// With default offenses off, "damn" no longer counts.
		String out = run("join Alice 0 64 0", "Alice: damn", "Alice: Rude and Mean", "Alice: rude", "Alice: join play.example");
		FileConfiguration alice = record("Alice");
		assertEquals(2, alice.getInt("chatoffense"));
		assertEquals(2, alice.getStringList("chatlist").size());
		assertEquals(1, alice.getInt("adoffense"));
		assertTrue("chatoffense 'y' lets the message through", out.contains("[L]Alice: Rude and Mean"));
		assertFalse("advertiseoffense 'n' cancels it", out.contains("play.example"));
	}

	@Test
	public void filterReportsToggleWithPermission() throws Exception {
		String out = run("join Alice 0 64 0", "Alice: /dalnevan", "perm Alice dalnevan.canfilter", "Alice: /dalnevan", "Alice: /fshout");
		// The first /dalnevan, sent before the permission, gives no reply.
		assertEquals("to Alice: You are now filtering shout!\nto Alice: You are no longer filtering shout!\n", out);
	}

	@Test
	public void shoutToggleNeedsBothPermissions() throws Exception {
		String out = run("join Alice 0 64 0", "perm Alice dalnevan.togshout", "Alice: /tshout", "perm Alice dalnevan.canfilter",
				"Alice: /toggleshout", "Alice: !hi", "Alice: /tshout");
		assertEquals("to Alice: You are no longer listening to shout!\nto Alice: You are now listening to shout!\n", out);
	}

	@Test
	public void offenseCheckBranches() throws Exception {
		List<String> lines = new ArrayList<String>(List.of("join Alice 0 64 0", "join Bob 5 64 0", "perm Bob dalnevan.canfilter",
				"perm Bob dalnevan.togshout", "Bob: /offensecheck"));
		for (int i = 1; i <= 11; i++) {
			lines.add("Alice: damn " + i);
		}
		// This run must print nothing: Bob is not filtering, so Alice's eleven offenses are
		// reported to no one, and his /offensecheck gets no reply.
		assertEquals("", run(lines.toArray(new String[0])));
		assertEquals("", run("join Bob 5 64 0", "op Bob", "Bob: /offensecheck ../config"));
		String out = run("join Bob 5 64 0", "op Bob", "Bob: /offensecheck", "Bob: /offensecheck Alice", "Bob: /offensecheck Alice spam",
				"Bob: /offensecheck Alice chat", "Bob: /offensecheck Alice chat 2", "Bob: /offensecheck Nobody chat 1", "Bob: /offensecheck Alice advert", "/offensecheck Alice chat 2");
		assertTrue(out.startsWith("to Bob: [DalneVan] Insufficient arguments (0)\nto Bob: [DalneVan] To Use\n"));
		assertTrue(out.contains("to Bob: [Alice's Offenses]\nto Bob: Advertisement Offenses: 0\nto Bob: Chat Offenses: 11\n"));
		assertTrue(out.contains("to Bob: [DalneVan] Invalid argument <spam>."));
		// Eleven entries at ten per page give two pages, newest first: page 1 runs from "damn 11"
		// to "damn 2".
		assertTrue(out.contains("] damn 11\n") && out.contains("] damn 2\nto Bob: Page 1 / 2\n"));
		assertTrue(out.contains("] damn 1\nto Bob: Page 2 / 2\n"));
		assertTrue("an empty list shows no page", out.contains("to Bob: [DalneVan] The player mentioned has never joined this server.\nto CONSOLE: "));
		// The last line has no "NAME:" prefix, so the console runs it and gets the page.
		assertTrue("the console pages too", out.contains("to CONSOLE: [Alice's Offenses]\nto CONSOLE:  - ["));
	}

	@Test
	public void disableLogsNameAndVersion() throws Exception {
		List<String> logged = new ArrayList<String>();
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		run("stop");
		// Name and version are joined to the message without spaces.
		assertTrue(logged.contains("FilteredShout1.0has been disabled"));
	}
}
