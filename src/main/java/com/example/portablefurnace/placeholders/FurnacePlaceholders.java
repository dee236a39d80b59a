/*
 * Exposes a player's portable-furnace smelting statistics to PlaceholderAPI under the identifier
 * "portablefurnace". Each request fetches that player's PlayerStats from the plugin's stats
 * manager and turns the requested key into text. Returning true from persist keeps the expansion
 * registered when PlaceholderAPI reloads.
 */
package com.example.portablefurnace.placeholders;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class FurnacePlaceholders extends PlaceholderExpansion {

    private final PortableFurnace plugin;

    public FurnacePlaceholders(PortableFurnace plugin) {
        this.plugin = plugin;
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "portablefurnace";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return plugin.getDescription().getAuthors().get(0);
    }

    @NotNull
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Requests without a player, such as console contexts, resolve to an empty string rather
        // than to stats.
        if (player == null) return "";

        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);

        // Keys are lowercased first, so "Level" and "LEVEL" resolve the same as "level".
        switch (params.toLowerCase()) {
            case "items_smelted":
                return String.valueOf(stats.getItemsSmelted());
            case "fuel_used":
                return String.valueOf(stats.getFuelUsed());
            case "level":
                return String.valueOf(stats.getCurrentLevel());
            case "experience":
                return String.format("%.1f", stats.getExperience());
            case "total_time":
                return String.valueOf(stats.getTotalSmeltingTime());
            case "efficiency":
                // Items per unit of fuel, with the divisor clamped to at least 1 so zero fuel
                // cannot divide by zero: 10 items and 4 fuel give "2.50", and 10 items with 0 fuel
                // give "10.00".
                double efficiency = (double) stats.getItemsSmelted() / Math.max(1, stats.getFuelUsed());
                return String.format("%.2f", efficiency);
        }

        // Null tells PlaceholderAPI the key is unknown to this expansion.
        return null;
    }
}
