package org.bukkit.inventory;

import org.bukkit.Material;

// Stand-in for Paper's FurnaceRecipe: one input material smelts into a result.
public class FurnaceRecipe implements Recipe {
    private final Material input;
    private final ItemStack result;

    public FurnaceRecipe(Material input, ItemStack result) {
        this.input = input;
        this.result = result;
    }

    public RecipeChoice getInputChoice() {
        return item -> item != null && item.getType() == input;
    }

    public ItemStack getResult() {
        return result.clone();
    }
}
