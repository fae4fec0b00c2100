/*
 * Runs a single server-wide yes/no poll through the /polls command. The create subcommand stores
 * the question in the polls list, and vote adds the player's UUID to either the yes or no list.
 * The end subcommand broadcasts the majority and clears all three lists so a new poll can start.
 */
package com.Talvarix.Polls;

import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	// Prefix
	String pr = ChatColor.GREEN + "[Polls] " + ChatColor.AQUA;

	/**
	 * Holds the current question. Create refuses while this list is non-empty, so it has at most
	 * one entry, and the vote and end branches test its emptiness to decide whether a poll is
	 * active.
	 */
	ArrayList<String> polls = new ArrayList<>();
	/**
	 * A UUID is added here or to the no list only when it is in neither list, so each player
	 * counts once per poll.
	 */
	ArrayList<UUID> yes = new ArrayList<>();
	ArrayList<UUID> no = new ArrayList<>();

	@Override
	public void onEnable() {
		// Enables Sucessfully
		Bukkit.getConsoleSender().sendMessage(pr + "Successfully Enabled");
	}

	@Override
	public void onDisable() {
		// Disabled Sucessfully
		Bukkit.getConsoleSender().sendMessage(pr + "Successfully Disabled");
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Non-player senders are turned away before any subcommand runs, since votes are keyed by
		// player UUID.
		if (!(sender instanceof Player)) {
			sender.sendMessage(pr + "Only players can use /polls!");
			return true;
		}
		Player p = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("polls")) {
			if (args.length == 0) {
				p.sendMessage(pr
						+ "Polls - Created by Alex - streams.example/channel");
				p.sendMessage(pr + "For help, do /polls help");
				return true;
			}
			if (args[0].equalsIgnoreCase("help")) {
				p.sendMessage(pr + "1) /polls create <poll>");
				p.sendMessage(pr + "2) /polls end <poll>");
				p.sendMessage(pr + "3) /polls vote <yes/no>");
				p.sendMessage(pr + "4) /polls about");
				return true;
			} else if (args[0].equalsIgnoreCase("create")
					&& p.hasPermission("Polls.create")) {
				// The question is rebuilt from every word after the subcommand, each followed by a
				// space, so "/polls create Day or night" stores "Day or night " with a trailing
				// space.
				String mess = "";
				for (int i = 1; i < args.length; i++) {
					mess = mess + args[i] + " ";
				}
				// With one argument the loop adds nothing, so this check keeps an empty question
				// from being stored.
				if(args.length == 1){
					p.sendMessage(pr + "Please do /polls create <poll>");
					return true;
				}
				if (!polls.isEmpty()) {
					p.sendMessage(pr + "There is already a poll going on!");
					return true;
				}
				p.sendMessage(pr + "Created Poll " + mess);
				polls.add(mess);
				Bukkit.broadcastMessage(pr + p.getName() + " has started poll: "
						+ mess);
				return true;
			} else if (args[0].equalsIgnoreCase("vote")) {
				if(args.length == 1){
					p.sendMessage(pr + "Please do /polls vote <yes/no>");
					return true;
				}
				// A yes or no sent while no poll is active skips both branches and reaches the
				// message at the end.
				if (args[1].equalsIgnoreCase("yes") && !polls.isEmpty()) {
					// The check spans both lists, so a player cannot vote twice or switch sides; a
					// repeat only reports the tally.
					if (!yes.contains(p.getUniqueId())
							&& !no.contains(p.getUniqueId())) {
						yes.add(p.getUniqueId());
						p.sendMessage(pr
								+ "Voted Yes! Current Ratio (Yes/No): "
								+ yes.size() + "/" + no.size());
						return true;
					}
					p.sendMessage(pr
							+ "You have already voted! Current Ratio (Yes/No): "
							+ yes.size() + "/" + no.size());
					return true;
				} else if (args[1].equalsIgnoreCase("no") && !polls.isEmpty()) {
					if (!yes.contains(p.getUniqueId())
							&& !no.contains(p.getUniqueId())) {
						no.add(p.getUniqueId());
						p.sendMessage(pr + "Voted No! Current Ratio (Yes/No): "
								+ yes.size() + "/" + no.size());
						return true;
					}
					p.sendMessage(pr
							+ "You have already voted! Current Ratio (Yes/No): "
							+ yes.size() + "/" + no.size());
					return true;
				}
				// Reached for an unknown choice: an active poll gets the usage hint, otherwise the
				// player is told none is running.
				if (!polls.isEmpty()) {
					p.sendMessage(pr + "Please do /polls vote <yes/no>");
					return true;
				}
				p.sendMessage(pr + "There is no poll in Progress!");
				return true;
			} else if (args[0].equalsIgnoreCase("end")
					&& p.hasPermission("Polls.end")) {
				if (!polls.isEmpty()) {
					p.sendMessage(pr + "Ended " + polls.get(0));
					// The three comparisons cover every outcome, so the lists are always cleared:
					// 3 yes and 2 no gives Yes, and 2 and 2 gives a tie.
					if (yes.size() > no.size()) {
						Bukkit.broadcastMessage(pr
								+ "The Winning Choice Is Yes! Ratio (Yes/No): "
								+ yes.size() + "/" + no.size());
						polls.clear();
						yes.clear();
						no.clear();
					} else if (yes.size() < no.size()) {
						Bukkit.broadcastMessage(pr
								+ "The Winning Choice Is No! Ratio (Yes/No): "
								+ yes.size() + "/" + no.size());
						polls.clear();
						yes.clear();
						no.clear();
					} else if (yes.size() == no.size()) {
						Bukkit.broadcastMessage(pr
								+ "The poll has ended! It was a tie!! Ratio (Yes/No): "
								+ yes.size() + "/" + no.size());
						polls.clear();
						yes.clear();
						no.clear();
					}
					return true;
				}
			} else if (args[0].equalsIgnoreCase("about")) {
				p.sendMessage(pr
						+ "The creation of this plugin was livestreamed on: streams.example/channel");
				p.sendMessage(pr
						+ "The time it took to complete this plugin was 40m, Creation date: 9/17/2016");
				p.sendMessage(pr
						+ "Test Driven Development, or TDD, was used in the creation of this plugin.");
				return true;
			} else {
				// Create or end from a player without Polls.create or Polls.end also lands here,
				// because the permission is part of those branch conditions.
				p.sendMessage(pr + "That is not a valid argument! Please refer to /polls help!");
				return true;
			}
		}
		return false;
	}
}
