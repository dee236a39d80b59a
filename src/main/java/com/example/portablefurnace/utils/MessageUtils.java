package com.example.portablefurnace.utils;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;

/**
 * Messages are written with & colour codes, such as "&cNo permission", and turned into coloured
 * components here.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(LegacyComponentSerializer.legacyAmpersand().deserialize(message));
    }
}
