/*
 * Handles the portable furnace command and its tab completion. The first argument picks a
 * subcommand. Reload, open and menu are each checked against a permission node before they act,
 * and with no argument a player gets the main menu while any other sender gets the help text.
 * onTabComplete filters the same subcommand list by prefix and by the same permission nodes, so it
 * only suggests entries that onCommand would let the sender run. Every branch returns true, so
 * Bukkit never falls back to printing the command's usage message.
 */
package com.example.portablefurnace.commands;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.MainMenuGUI;
import com.example.portablefurnace.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PortableFurnaceCommand implements CommandExecutor, TabCompleter {
    private final PortableFurnace plugin;
    /**
     * The list order is the order in which completions are offered. Entries must stay lowercase,
     * because onTabComplete matches them with startsWith against a lowercased input.
     */
    private final List<String> subCommands = Arrays.asList("reload", "help", "open", "menu");

    public PortableFurnaceCommand(PortableFurnace plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (args.length > 0) {
            // Lowercasing lets "Reload" or "RELOAD" hit the same case. Only args[0] is read, and
            // any further arguments are ignored.
            switch (args[0].toLowerCase()) {
                case "reload":
                    // The permission is checked before plugin.reload(), so a refused sender
                    // changes nothing.
                    if (!sender.hasPermission("portablefurnace.reload")) {
                        MessageUtils.sendMessage(sender, "&cYou don't have permission to use this command!");
                        return true;
                    }
                    plugin.reload();
                    MessageUtils.sendMessage(sender, "&aPortableFurnace configuration has been reloaded!");
                    return true;

                case "open":
                    // Open and menu both show an inventory to a player, so any other sender, such
                    // as the console, only gets an error message.
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        if (!player.hasPermission("portablefurnace.use")) {
                            MessageUtils.sendMessage(player, "&cYou don't have permission to use the portable furnace!");
                            return true;
                        }
                        // Direct furnace opening
                        plugin.getFurnaceManager().openFurnace(player);
                        return true;
                    } else {
                        MessageUtils.sendMessage(sender, "&cThis command can only be used by players!");
                        return true;
                    }

                case "menu":
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        if (!player.hasPermission("portablefurnace.use")) {
                            MessageUtils.sendMessage(player, "&cYou don't have permission to use the portable furnace!");
                            return true;
                        }
                        // Open the main menu GUI
                        new MainMenuGUI(plugin, player).open();
                        return true;
                    } else {
                        MessageUtils.sendMessage(sender, "&cThis command can only be used by players!");
                        return true;
                    }

                case "help":
                    showHelp(sender);
                    return true;

                default:
                    MessageUtils.sendMessage(sender, "&cUnknown command. Type &7/" + label + " help&c for help.");
                    return true;
            }
        } else {
            // If no args and the sender is a player, open the menu directly
            if (sender instanceof Player) {
                // A bare command runs the same permission check and menu opening as the "menu"
                // case, while a sender that is not a player sees the help text instead.
                if (!sender.hasPermission("portablefurnace.use")) {
                    MessageUtils.sendMessage(sender, "&cYou don't have permission to use the portable furnace!");
                    return true;
                }
                // Open the main menu GUI directly
                new MainMenuGUI(plugin, (Player) sender).open();
                return true;
            } else {
                showHelp(sender);
                return true;
            }
        }
    }

    /**
     * Lines are shown only for permission nodes the sender holds, matching the checks in
     * onCommand. The bare command and help lines are always listed.
     */
    private void showHelp(CommandSender sender) {
        MessageUtils.sendMessage(sender, "&6=== PortableFurnace Help ===");
        MessageUtils.sendMessage(sender, "&e/portablefurnace &7- Open the main menu");
        MessageUtils.sendMessage(sender, "&e/portablefurnace help &7- Show this help message");
        if (sender.hasPermission("portablefurnace.use")) {
            MessageUtils.sendMessage(sender, "&e/portablefurnace open &7- Open the portable furnace");
            MessageUtils.sendMessage(sender, "&e/portablefurnace menu &7- Open the main menu");
        }
        if (sender.hasPermission("portablefurnace.reload")) {
            MessageUtils.sendMessage(sender, "&e/portablefurnace reload &7- Reload the configuration");
        }
        MessageUtils.sendMessage(sender, "&6===========================");
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Only the first argument is completed. For zero or two or more arguments an empty list
        // comes back, which offers no suggestions. For example, "re" with the reload permission
        // yields ["reload"], and an empty input yields every permitted entry.
        if (args.length == 1) {
            String input = args[0].toLowerCase();
            for (String subCommand : subCommands) {
                if (subCommand.startsWith(input)) {
                    // Only show commands the player has permission to use
                    if (subCommand.equals("reload") && !sender.hasPermission("portablefurnace.reload")) {
                        continue;
                    }
                    if ((subCommand.equals("open") || subCommand.equals("menu")) && !sender.hasPermission("portablefurnace.use")) {
                        continue;
                    }
                    completions.add(subCommand);
                }
            }
        }
        
        return completions;
    }
}
