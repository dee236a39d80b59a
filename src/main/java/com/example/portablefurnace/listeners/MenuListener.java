/*
 * Turns clicks in the plugin's four menus into button actions. onInventoryClick identifies the
 * menu by text in the open view's title, cancels the click so no item moves, and passes it to that
 * menu's handler, which acts on the raw slot. Buttons open another menu, open the furnace, buy an
 * upgrade or start a statistics refresh that lasts while that menu is open.
 */
package com.example.portablefurnace.listeners;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.AchievementGUI;
import com.example.portablefurnace.gui.MainMenuGUI;
import com.example.portablefurnace.gui.StatsGUI;
import com.example.portablefurnace.gui.UpgradeGUI;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MenuListener implements Listener {
    private final PortableFurnace plugin;
    
    public MenuListener(PortableFurnace plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The casts to Player in every handler rely on this check.
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Component title = event.getView().title();
        // Menus are matched by substring of the title component's string form, so the order of
        // these checks decides any title containing more than one phrase.
        String titleStr = title.toString();
        
        if (titleStr.contains("Portable Furnace Menu")) {
            // The title belongs to the whole view, so clicks in the player's own inventory below a
            // menu are cancelled too.
            event.setCancelled(true);
            handleMainMenuClick(event);
        }
        else if (titleStr.contains("Furnace Upgrades")) {
            event.setCancelled(true);
            handleUpgradeMenuClick(event);
        }
        else if (titleStr.contains("Furnace Achievements")) {
            event.setCancelled(true);
            handleAchievementMenuClick(event);
        }
        else if (titleStr.contains("Furnace Statistics")) {
            event.setCancelled(true);
            handleStatsMenuClick(event);
        }
    }
    
    private void handleMainMenuClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // The raw slot, so a click in the player's own inventory presses no button. Slots 11, 13,
        // 15 and 22 are the main menu buttons.
        switch (event.getRawSlot()) {
            case 11: // Open Furnace
                plugin.getFurnaceManager().openFurnace(player);
                break;
                
            case 13: // Upgrades
                new UpgradeGUI(plugin, player).open();
                break;
                
            case 15: // Achievements
                new AchievementGUI(plugin, player).open();
                break;
                
            case 22: // Statistics
                StatsGUI statsGUI = new StatsGUI(plugin, player);
                statsGUI.open();

                // Refreshes the statistics every 20 ticks, starting after 20, and stops itself
                // once the player's open view no longer carries the statistics title.
                new BukkitRunnable() {
                    public void run() {
                        if (!player.getOpenInventory().getTitle().contains("Furnace Statistics")) {
                            cancel();
                            return;
                        }
                        statsGUI.updateStats();
                    }
                }.runTaskTimer(plugin, 20, 20);

                break;

            default:
                break;
        }
    }
    
    private void handleUpgradeMenuClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // Slot 26 is Back in each submenu and reopens the main menu.
        if (event.getRawSlot() == 26) { // Back button
            new MainMenuGUI(plugin, player).open();
        }
        else if (event.getRawSlot() == 11 || event.getRawSlot() == 15) { // Upgrade items
            // The inventory's holder is cast to UpgradeGUI; a null holder skips the purchase, and
            // the slot tells handlePurchase which upgrade was picked.
            UpgradeGUI upgradeGUI = (UpgradeGUI) event.getInventory().getHolder();
            if (upgradeGUI != null) {
                upgradeGUI.handlePurchase(event.getRawSlot());
            }
        }
    }
    
    private void handleAchievementMenuClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if (event.getRawSlot() == 26) { // Back button
            new MainMenuGUI(plugin, player).open();
        }
    }
    
    /**
     * The refresh task is not stopped here; it ends on its next run once the main menu replaces
     * this view.
     */
    private void handleStatsMenuClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if (event.getRawSlot() == 26) { // Back button
            new MainMenuGUI(plugin, player).open();
        }
    }
}
