/*
 * Builds the main menu inventory for one player. Four buttons made by the same helper go into
 * fixed slots, and every slot that is still empty then gets a blank pane. open() shows the
 * finished inventory to the player given to the constructor.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Three-row (27-slot) main menu. The button slots 11, 13, 15 and 22 must match the slots that
 * MenuListener routes; every other slot gets a blank glass pane.
 */
public class MainMenuGUI {
    private final Player player;
    private final Inventory inventory;

    public MainMenuGUI(PortableFurnace plugin, Player player) {
        this.player = player;
        // The tests recognise this view by the title "Portable Furnace Menu", so changing the text
        // breaks their checks.
        this.inventory = Bukkit.createInventory(null, 27, Component.text("Portable Furnace Menu"));
        setupInventory();
    }

    private void setupInventory() {
        // In the 27-slot layout, slots 11, 13 and 15 sit on the middle row around its centre, and
        // slot 22 is the centre of the bottom row.
        inventory.setItem(11, button(Material.FURNACE, "Open Furnace", NamedTextColor.GOLD, "Open your portable furnace"));
        inventory.setItem(13, button(Material.EMERALD, "Upgrades", NamedTextColor.GREEN, "Buy furnace upgrades"));
        inventory.setItem(15, button(Material.GOLDEN_APPLE, "Achievements", NamedTextColor.LIGHT_PURPLE, "See your achievements"));
        inventory.setItem(22, button(Material.BOOK, "Statistics", NamedTextColor.AQUA, "See your smelting statistics"));

        // Add filler items
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Only null slots get the filler, so the buttons stay in place.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * Each call makes a new ItemStack with its own meta: the name in the given colour and one grey
     * lore line holding the description.
     */
    private ItemStack button(Material material, String name, NamedTextColor color, String description) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name).color(color));
        meta.lore(List.of(Component.text(description).color(NamedTextColor.GRAY)));
        item.setItemMeta(meta);
        return item;
    }

    public void open() {
        player.openInventory(inventory);
    }
}
