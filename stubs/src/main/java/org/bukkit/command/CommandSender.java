package org.bukkit.command;

import net.kyori.adventure.text.Component;

// Stand-in for Paper's CommandSender: a player or the console.
public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(Component message);
}
