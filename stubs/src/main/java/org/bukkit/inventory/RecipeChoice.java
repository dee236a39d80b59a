package org.bukkit.inventory;

import java.util.function.Predicate;

// Stand-in for Paper's RecipeChoice: tells whether an item fits a recipe's input.
public interface RecipeChoice extends Predicate<ItemStack> {
}
