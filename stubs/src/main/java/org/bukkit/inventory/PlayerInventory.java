package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

// Stand-in for Paper's PlayerInventory: hotbar 0-8 (slot 0 in the main hand), then rows 9-35.
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(null, 36, Component.text("Inventory"));
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
