package org.bukkit;

// Stand-in for Paper's Particle: the names the plugin's config may give.
public enum Particle {
    FLAME, SMOKE
}
