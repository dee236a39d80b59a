package me.clip.placeholderapi.expansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// Stand-in for PlaceholderAPI's PlaceholderExpansion: register() makes %identifier_params% resolve through it.
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /**
     * This stub always returns true, whereas PlaceholderAPI's register can return false when
     * registration fails.
     */
    public boolean register() {
        Bukkit.getServer().expansions.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
