// Stand-in for Bukkit's Player: operators hold every permission, others none.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	boolean op;
	UUID id = UUID.randomUUID();

	public Player(String name, boolean op) {
		super(name);
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public UUID getUniqueId() {
		return id;
	}
}
