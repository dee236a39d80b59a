package org.bukkit.inventory;

// Stand-in for Paper's EquipmentSlot: the hand an interaction was made with.
public enum EquipmentSlot {
    HAND, OFF_HAND
}
