// Stand-in for the Minecraft server and its Bukkit class: main loads the plug-in in plugin.yml,
// then runs "<player> /<command> <args>" lines from standard input; named players are operators.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {

	static CommandSender console = new CommandSender("Console");
	static Map<String, Player> players;

	public static CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * This stub sends to every player and the console and returns nothing, unlike Bukkit, whose
	 * broadcastMessage returns the number of recipients and skips players without the broadcast
	 * permission.
	 */
	public static void broadcastMessage(String message) {
		for (Player p : players.values()) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commands = (Map) yml.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		players = new LinkedHashMap<>();
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			CommandSender p = words[0].equals("Console") ? console : players.computeIfAbsent(words[0],
					name -> new Player(name, Arrays.asList(args).contains(name)));
			String label = words[1].substring(1);
			Map<String, String> command = commands.get(label);
			if (command == null) {
				p.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(p, new Command(label), label,
					Arrays.copyOfRange(words, 2, words.length))) {
				p.sendMessage(command.get("usage").replace("<command>", label));
			}
		}
		plugin.onDisable();
	}
}
