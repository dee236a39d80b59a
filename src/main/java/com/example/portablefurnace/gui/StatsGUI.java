/*
 * Builds a 36-slot chest view that shows one player's smelting statistics as item tooltips. The
 * constructor creates the inventory and calls setupInventory, which places the five stat items
 * through updateStats, then the back arrow, and only then fills every still-empty slot with a
 * blank glass pane. updateStats reads the player's record from the plugin's stats manager and
 * overwrites slots 10, 12, 14, 16 and 31 on each call, so calling it again refreshes the view. The
 * private helpers turn the raw counters into the shown text.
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

public class StatsGUI {
    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;
    
    public StatsGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        // A null holder leaves the view unlinked to any holder object; 36 slots make four rows of
        // nine, so slot 26 ends the third row and slot 31 sits in the middle of the fourth.
        this.inventory = Bukkit.createInventory(null, 36, Component.text("Furnace Statistics"));
        setupInventory();
    }
    
    private void setupInventory() {
        // The stat items go in first so that the filler loop below sees their slots as occupied
        // and leaves them alone.
        updateStats();
        
        // Add back button
        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(Component.text("Back to Menu").color(NamedTextColor.RED));
        backItem.setItemMeta(backMeta);
        inventory.setItem(26, backItem);
        
        // Add filler items
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        // A single space gives the pane a name that shows as blank.
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);
        
        // Only null slots receive a pane, so this loop must stay after every setItem call for real
        // items.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }
    
    public void updateStats() {
        // The record is fetched on every call, so each refresh shows the values current at that
        // moment.
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        
        // Basic Stats
        ItemStack overviewItem = new ItemStack(Material.BOOK);
        ItemMeta overviewMeta = overviewItem.getItemMeta();
        overviewMeta.displayName(Component.text("Smelting Overview").color(NamedTextColor.GOLD));
        List<Component> overviewLore = new ArrayList<>();
        overviewLore.add(Component.text("Total Items Smelted: " + stats.getItemsSmelted()).color(NamedTextColor.GRAY));
        // The total is in ticks, and formatTime reads seconds, so it is divided by 20.
        overviewLore.add(Component.text("Smelting Time: " + formatTime(stats.getTotalSmeltingTime() / 20)).color(NamedTextColor.GRAY));
        // For example, 120 items over 2400 ticks is 120 seconds, and 120 * 60 / 120 gives "60.0
        // items/min".
        overviewLore.add(Component.text("Average Speed: " + String.format("%.1f items/min", calculateAvgSpeed(stats))).color(NamedTextColor.GRAY));
        overviewMeta.lore(overviewLore);
        overviewItem.setItemMeta(overviewMeta);
        inventory.setItem(10, overviewItem);
        
        // Level Progress
        ItemStack levelItem = new ItemStack(Material.EXPERIENCE_BOTTLE);
        ItemMeta levelMeta = levelItem.getItemMeta();
        levelMeta.displayName(Component.text("Level Progress").color(NamedTextColor.GREEN));
        List<Component> levelLore = new ArrayList<>();
        levelLore.add(Component.text("Current Level: " + stats.getCurrentLevel()).color(NamedTextColor.GRAY));
        levelLore.add(Component.text("Experience: " + String.format("%.1f", stats.getExperience())).color(NamedTextColor.GRAY));
        levelLore.add(Component.text("Next Level: " + (stats.getCurrentLevel() + 1)).color(NamedTextColor.GRAY));
        // For example, level 3 with 150 experience gives 150 / 300 = 50, shown as "50%".
        levelLore.add(Component.text("Progress: " + calculateProgress(stats) + "%").color(NamedTextColor.GRAY));
        levelMeta.lore(levelLore);
        levelItem.setItemMeta(levelMeta);
        inventory.setItem(12, levelItem);
        
        // Fuel Statistics
        ItemStack fuelItem = new ItemStack(Material.COAL);
        ItemMeta fuelMeta = fuelItem.getItemMeta();
        fuelMeta.displayName(Component.text("Fuel Statistics").color(NamedTextColor.YELLOW));
        List<Component> fuelLore = new ArrayList<>();
        fuelLore.add(Component.text("Total Fuel Used: " + stats.getFuelUsed()).color(NamedTextColor.GRAY));
        fuelLore.add(Component.text("Efficiency Rating: " + calculateEfficiency(stats)).color(NamedTextColor.GRAY));
        fuelLore.add(Component.text("Items per Fuel: " + String.format("%.1f", calculateItemsPerFuel(stats))).color(NamedTextColor.GRAY));
        fuelMeta.lore(fuelLore);
        fuelItem.setItemMeta(fuelMeta);
        inventory.setItem(14, fuelItem);
        
        // Achievement Progress
        ItemStack achievementItem = new ItemStack(Material.GOLDEN_APPLE);
        ItemMeta achievementMeta = achievementItem.getItemMeta();
        achievementMeta.displayName(Component.text("Achievement Progress").color(NamedTextColor.LIGHT_PURPLE));
        List<Component> achievementLore = new ArrayList<>();
        // Each line shows a check mark in green once the smelted count reaches its threshold,
        // otherwise "count/threshold" in grey; for example, 250 items ticks First Smelt and
        // Apprentice and shows "250/1000" for Expert.
        achievementLore.add(Component.text("First Smelt: " + (stats.getItemsSmelted() >= 1 ? "✓" : stats.getItemsSmelted() + "/1")).color(stats.getItemsSmelted() >= 1 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementLore.add(Component.text("Apprentice: " + (stats.getItemsSmelted() >= 100 ? "✓" : stats.getItemsSmelted() + "/100")).color(stats.getItemsSmelted() >= 100 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementLore.add(Component.text("Expert: " + (stats.getItemsSmelted() >= 1000 ? "✓" : stats.getItemsSmelted() + "/1000")).color(stats.getItemsSmelted() >= 1000 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementLore.add(Component.text("Master: " + (stats.getItemsSmelted() >= 10000 ? "✓" : stats.getItemsSmelted() + "/10000")).color(stats.getItemsSmelted() >= 10000 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementMeta.lore(achievementLore);
        achievementItem.setItemMeta(achievementMeta);
        inventory.setItem(16, achievementItem);
        
        // Current Session
        ItemStack sessionItem = new ItemStack(Material.CLOCK);
        ItemMeta sessionMeta = sessionItem.getItemMeta();
        sessionMeta.displayName(Component.text("Current Session").color(NamedTextColor.AQUA));
        List<Component> sessionLore = new ArrayList<>();
        // getLastLogin is in epoch milliseconds, so the difference is divided by 1000 to give the
        // seconds that formatTime expects.
        sessionLore.add(Component.text("Session Time: " + formatTime((System.currentTimeMillis() - player.getLastLogin()) / 1000)).color(NamedTextColor.GRAY));
        sessionLore.add(Component.text("Items Smelted: " + stats.getItemsSmelted()).color(NamedTextColor.GRAY));
        sessionLore.add(Component.text("Fuel Used: " + stats.getFuelUsed()).color(NamedTextColor.GRAY));
        sessionMeta.lore(sessionLore);
        sessionItem.setItemMeta(sessionMeta);
        inventory.setItem(31, sessionItem);
    }
    
    /**
     * For example, 3725 seconds gives 1 hour, 125 % 3600 / 60 = 2 minutes and 5 seconds, shown as
     * "01:02:05"; %02d sets only a minimum width, so hours above 99 print with more digits.
     */
    private String formatTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, secs);
    }
    
    private double calculateAvgSpeed(PlayerStats stats) {
        // Returns 0.0 when no smelting time is recorded, so the division below never has a zero
        // divisor.
        if (stats.getTotalSmeltingTime() <= 0) return 0.0;
        return (stats.getItemsSmelted() * 60.0) / (stats.getTotalSmeltingTime() / 20.0);
    }
    
    private int calculateProgress(PlayerStats stats) {
        // The experience needed for the next level is taken as the current level times 100; the
        // cast truncates, so 199 of 300 shows as 66.
        float expNeeded = stats.getCurrentLevel() * 100.0f;
        return (int) ((stats.getExperience() / expNeeded) * 100);
    }
    
    private String calculateEfficiency(PlayerStats stats) {
        // With no fuel used the rating is "N/A" instead of a ratio.
        if (stats.getFuelUsed() <= 0) return "N/A";
        double efficiency = (double) stats.getItemsSmelted() / stats.getFuelUsed();
        // Stars follow the items-per-fuel ratio; for example, 7 items on 2 fuel is 3.5, which
        // rates four stars.
        if (efficiency >= 4.0) return "★★★★★";
        if (efficiency >= 3.0) return "★★★★☆";
        if (efficiency >= 2.0) return "★★★☆☆";
        if (efficiency >= 1.0) return "★★☆☆☆";
        return "★☆☆☆☆";
    }
    
    private double calculateItemsPerFuel(PlayerStats stats) {
        // Unlike the rating, no fuel here gives 0.0, which the overview prints as "0.0".
        if (stats.getFuelUsed() <= 0) return 0.0;
        return (double) stats.getItemsSmelted() / stats.getFuelUsed();
    }
    
    public void open() {
        // The same inventory is shown on every call, so its values stay as the last updateStats
        // call left them.
        player.openInventory(inventory);
    }
    
    public Inventory getInventory() {
        return inventory;
    }
}
