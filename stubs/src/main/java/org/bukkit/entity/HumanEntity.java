package org.bukkit.entity;

// Stand-in for Paper's HumanEntity, the type inventory events name their player by.
public interface HumanEntity {
}
