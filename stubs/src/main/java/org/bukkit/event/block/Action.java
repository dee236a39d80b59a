package org.bukkit.event.block;

// Stand-in for Paper's Action.
public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR
}
