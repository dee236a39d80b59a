/*
 * Shows one player's progress towards four smelting milestones. The constructor reads the player's
 * stats once and turns each name and threshold pair into a golden apple or a grey dye card. It
 * then adds the back arrow and fills every remaining slot with a blank pane. open() only shows
 * that prepared inventory, so items smelted after construction appear only in a new instance.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import java.util.ArrayList;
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
 * Three-row (27-slot) achievements view. The four achievements sit in slots 10, 12, 14 and 16 and
 * match the ones on StatsGUI's achievement card; the back arrow sits in slot 26.
 */
public class AchievementGUI {
    /**
     * Parallel arrays: index i pairs a name with its threshold, so both must keep the same length
     * and order, because the loop is bounded by NAMES alone.
     */
    private static final String[] NAMES = {"First Smelt", "Apprentice", "Expert", "Master"};
    private static final int[] THRESHOLDS = {1, 100, 1000, 10000};

    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;

    public AchievementGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(null, 27, Component.text("Furnace Achievements"));
        setupInventory();
    }

    private void setupInventory() {
        // With 150 items smelted, First Smelt (1) and Apprentice (100) count as reached, while
        // Expert reads "Progress: 150/1000" and Master "Progress: 150/10000".
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);

        for (int i = 0; i < NAMES.length; i++) {
            // A reached achievement shows a golden apple and a check, any other its count against
            // the threshold, for example "42/100".
            boolean reached = stats.getItemsSmelted() >= THRESHOLDS[i];
            ItemStack item = new ItemStack(reached ? Material.GOLDEN_APPLE : Material.GRAY_DYE);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(Component.text(NAMES[i]).color(reached ? NamedTextColor.GREEN : NamedTextColor.GRAY));
            List<Component> lore = new ArrayList<>();
            // Threshold 1 gives "Smelt 1 item"; any other threshold takes the plural, such as
            // "Smelt 100 items".
            lore.add(Component.text("Smelt " + THRESHOLDS[i] + (THRESHOLDS[i] == 1 ? " item" : " items")).color(NamedTextColor.GRAY));
            lore.add(reached
                ? Component.text("✓ Unlocked").color(NamedTextColor.GREEN)
                : Component.text("Progress: " + stats.getItemsSmelted() + "/" + THRESHOLDS[i]).color(NamedTextColor.YELLOW));
            meta.lore(lore);
            item.setItemMeta(meta);
            // Index 0 to 3 lands on slots 10, 12, 14 and 16, which leaves 11, 13 and 15 empty for
            // filler panes between the cards.
            inventory.setItem(10 + i * 2, item);
        }

        // Add back button
        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(Component.text("Back to Menu").color(NamedTextColor.RED));
        backItem.setItemMeta(backMeta);
        inventory.setItem(26, backItem);

        // Add filler items
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Only slots that are still null get the pane, so the cards and the arrow placed above
        // keep their places.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        player.openInventory(inventory);
    }
}
