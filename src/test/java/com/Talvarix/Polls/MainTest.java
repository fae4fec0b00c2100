/*
 * Drives the Polls plug-in end to end through the stub server. Each test passes command lines to
 * Bukkit.main on standard input, captures everything printed, and checks that the expected player
 * messages appear in order. run must come before got, because got searches the output that run
 * stores in out. Only Alex is an operator, so his lines cover admin actions and Bob's and Carl's
 * lines cover refusals.
 */
package com.Talvarix.Polls;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.junit.Test;

public class MainTest {

	/**
	 * The prefix the plug-in puts ahead of each message; got expects it right after the player
	 * tag.
	 */
	String pr = new Main().pr;
	/**
	 * The reply expected for an unknown argument, and also when a non-operator tries create or
	 * end.
	 */
	String invalid = "That is not a valid argument! Please refer to /polls help!";
	String out;

	// Runs the lines on the server, Alex as operator
	void run(String... lines) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(buf, true));
		try {
			Bukkit.main(new String[] { "Alex" });
		} finally {
			System.setOut(stdout);
		}
		out = buf.toString();
	}

	// Checks each "<player> <message>" was printed, in order
	void got(String... messages) {
		int at = 0;
		for (String m : messages) {
			// For example, "Bob Voted Yes! Current Ratio (Yes/No): 1/0" becomes "[Bob] " + pr +
			// "Voted Yes! Current Ratio (Yes/No): 1/0" plus a newline. Only the first space splits
			// off the name, and each search starts past the previous match, which enforces the
			// order.
			at = out.indexOf("[" + m.replaceFirst(" ", "] " + pr) + "\n", at);
			assertTrue(m, at++ >= 0);
		}
	}

	@Test
	public void load() throws Exception {
		run();
		got("Console Successfully Enabled", "Console Successfully Disabled");
	}

	@Test
	public void pollsGivesCreditsAndHelpHint() throws Exception {
		run("Console /polls", "Bob /polls");
		got("Console Only players can use /polls!", "Bob Polls - Created by Alex - streams.example/channel", "Bob For help, do /polls help");
	}

	@Test
	public void helpListsSubcommands() throws Exception {
		run("Bob /polls help");
		got("Bob 1) /polls create <poll>", "Bob 4) /polls about");
	}

	@Test
	public void about() throws Exception {
		run("Bob /polls about");
		got("Bob The creation of this plugin was livestreamed on: streams.example/channel");
	}

	@Test
	public void otherArgumentIsInvalid() throws Exception {
		run("Bob /polls foo");
		got("Bob " + invalid);
	}

	@Test
	public void createBroadcastsPoll() throws Exception {
		// Bob sends a line first because the stub adds a player only on that player's first line,
		// and only added players receive broadcasts.
		run("Bob /polls", "Alex /polls create Pizza today");
		got("Alex Created Poll Pizza today ", "Bob Alex has started poll: Pizza today ");
	}

	@Test
	public void createRefused() throws Exception {
		run("Bob /polls create X", "Alex /polls create", "Alex /polls create A", "Alex /polls create B");
		got("Bob " + invalid, "Alex Please do /polls create <poll>", "Alex Created Poll A ",
				"Alex There is already a poll going on!");
	}

	@Test
	public void voteCountsWithRatio() throws Exception {
		run("Alex /polls create P", "Bob /polls vote yes", "Carl /polls vote no");
		got("Bob Voted Yes! Current Ratio (Yes/No): 1/0", "Carl Voted No! Current Ratio (Yes/No): 1/1");
	}

	@Test
	public void voteRefused() throws Exception {
		// Votes before any poll are refused. After that, a second vote from the same player is
		// refused whichever choice it is, and the ratio stays unchanged.
		run("Bob /polls vote yes", "Carl /polls vote no", "Alex /polls create P", "Bob /polls vote",
				"Bob /polls vote yes", "Bob /polls vote no", "Carl /polls vote no", "Carl /polls vote yes");
		got("Bob There is no poll in Progress!", "Carl There is no poll in Progress!",
				"Bob Please do /polls vote <yes/no>", "Bob You have already voted! Current Ratio (Yes/No): 1/0",
				"Carl You have already voted! Current Ratio (Yes/No): 1/1");
	}

	@Test
	public void endBroadcastsWinnerAndClears() throws Exception {
		// After end and a new poll, Carl's second vote is accepted at 1/0, which shows that votes
		// and voters were cleared.
		run("Alex /polls create P", "Bob /polls vote yes", "Alex /polls vote yes", "Carl /polls vote no",
				"Alex /polls end", "Alex /polls create Q", "Carl /polls vote yes");
		got("Alex Ended P ", "Bob The Winning Choice Is Yes! Ratio (Yes/No): 2/1",
				"Alex Created Poll Q ",
				"Carl Voted Yes! Current Ratio (Yes/No): 1/0");
	}

	@Test
	public void endNoWinsTiesAndRefusals() throws Exception {
		run("Alex /polls end", "Alex /polls create A", "Bob /polls end", "Bob /polls vote no",
				"Carl /polls vote no", "Alex /polls vote yes", "Alex /polls end", "Alex /polls create B",
				"Bob /polls vote yes", "Carl /polls vote no", "Alex /polls end", "Alex /polls create C", "Alex /polls end");
		// This is the second output line, after the console's enable message. The first end with
		// no poll makes onCommand return false, so the stub prints the usage from plugin.yml.
		assertTrue(out.startsWith("[Alex] /polls [help|create <poll>|vote <yes/no>|end|about]\n",
				out.indexOf('\n') + 1));
		// Poll A ends at 1/2, so No wins; B ties at 1/1; C ends with no votes as a 0/0 tie.
		got("Bob " + invalid, "Bob The Winning Choice Is No! Ratio (Yes/No): 1/2", "Alex Created Poll B ",
				"Bob Voted Yes! Current Ratio (Yes/No): 1/0",
				"Bob The poll has ended! It was a tie!! Ratio (Yes/No): 1/1", "Alex Created Poll C ",
				"Bob The poll has ended! It was a tie!! Ratio (Yes/No): 0/0");
	}
}
