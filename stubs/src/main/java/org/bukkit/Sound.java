package org.bukkit;

// Stand-in for Paper's Sound: the names the plugin's config may give.
public enum Sound {
    BLOCK_FURNACE_FIRE_CRACKLE, ENTITY_EXPERIENCE_ORB_PICKUP
}
