/*
 * Shows a 27-slot upgrade shop and charges the player through the Vault economy when they buy. The
 * inventory is created with this object as its holder, so code handling an inventory event can get
 * back to this instance from the inventory. setupInventory puts the speed offer at slot 11, the
 * fuel offer at slot 15 and the back arrow at slot 26, then fills the other slots with blank
 * panes. handlePurchase receives a clicked slot from its caller and matches it against these same
 * slot numbers and prices, so the layout and the purchase code must change together.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UpgradeGUI implements InventoryHolder {
    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;
    /**
     * Read once from the plugin in the constructor and used for every balance check and
     * withdrawal.
     */
    private final Economy economy;
    
    public UpgradeGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.economy = plugin.getEconomy();
        // Passing this as the holder ties the inventory to this object, which getInventory returns
        // under the InventoryHolder contract.
        this.inventory = Bukkit.createInventory(this, 27, Component.text("Furnace Upgrades"));
        setupInventory();
    }
    
    private void setupInventory() {
        // Speed Upgrade
        ItemStack speedItem = new ItemStack(Material.FEATHER);
        ItemMeta speedMeta = speedItem.getItemMeta();
        speedMeta.displayName(Component.text("Speed Upgrade").color(NamedTextColor.YELLOW));
        List<Component> speedLore = new ArrayList<>();
        speedLore.add(Component.text("Increases smelting speed").color(NamedTextColor.GRAY));
        // The price shown here is plain text; the amount actually checked and withdrawn is written
        // separately in handlePurchase.
        speedLore.add(Component.text("Cost: $5000").color(NamedTextColor.GOLD));
        speedLore.add(Component.text("Click to purchase!").color(NamedTextColor.GREEN));
        speedMeta.lore(speedLore);
        speedItem.setItemMeta(speedMeta);
        inventory.setItem(11, speedItem);
        
        // Efficiency Upgrade
        ItemStack fuelItem = new ItemStack(Material.COAL);
        ItemMeta fuelMeta = fuelItem.getItemMeta();
        fuelMeta.displayName(Component.text("Fuel Efficiency").color(NamedTextColor.GREEN));
        List<Component> fuelLore = new ArrayList<>();
        fuelLore.add(Component.text("Reduces fuel consumption").color(NamedTextColor.GRAY));
        fuelLore.add(Component.text("Cost: $4000").color(NamedTextColor.GOLD));
        fuelLore.add(Component.text("Click to purchase!").color(NamedTextColor.GREEN));
        fuelMeta.lore(fuelLore);
        fuelItem.setItemMeta(fuelMeta);
        inventory.setItem(15, fuelItem);
        
        // Back button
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
        
        // Runs after the offers and the back arrow are placed, so only leftover slots get panes.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }
    
    public void handlePurchase(int slot) {
        // The balance is read once, before the slot is matched; any slot other than 11 or 15,
        // including the back arrow at 26, does nothing.
        double balance = economy.getBalance(player);
        
        if (slot == 11) { // Speed upgrade
            // The check is inclusive, so a balance of exactly 5000 is enough.
            if (balance >= 5000) {
                economy.withdrawPlayer(player, 5000);
                MessageUtils.sendMessage(player, "&aYou purchased the Speed Upgrade!");
                // The view closes only after a purchase; when money is short it stays open with
                // the error message sent.
                player.closeInventory();
            } else {
                MessageUtils.sendMessage(player, "&cYou don't have enough money! Need: $5000");
            }
        } else if (slot == 15) { // Fuel efficiency
            if (balance >= 4000) {
                economy.withdrawPlayer(player, 4000);
                MessageUtils.sendMessage(player, "&aYou purchased the Fuel Efficiency Upgrade!");
                player.closeInventory();
            } else {
                MessageUtils.sendMessage(player, "&cYou don't have enough money! Need: $4000");
            }
        }
    }
    
    public void open() {
        player.openInventory(inventory);
    }
    
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
