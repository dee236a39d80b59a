package org.bukkit.inventory;

// Stand-in for Paper's Recipe.
public interface Recipe {
}
