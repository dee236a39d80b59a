package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

// Stand-in for Paper's Inventory: numbered slots, a holder and the title its views show.
public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] slots;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        // Stores the given stack itself, where Paper stores a copy of it.
        slots[slot] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public Component getTitle() {
        return title;
    }
}
