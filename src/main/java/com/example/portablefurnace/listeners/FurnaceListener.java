package com.example.portablefurnace.listeners;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.FurnaceGUI;
import com.example.portablefurnace.manager.ConfigManager;
import com.example.portablefurnace.manager.CooldownManager;
import com.example.portablefurnace.utils.MessageUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the activation click and the inventory events of portable furnaces. Each handler returns
 * early unless all of its checks pass, so the later steps only see qualifying players and
 * inventories.
 */
public class FurnaceListener implements Listener {
    private final PortableFurnace plugin;
    private final ConfigManager configManager;
    private final CooldownManager cooldownManager;
    
    public FurnaceListener(PortableFurnace plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.cooldownManager = plugin.getCooldownManager();
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Check if plugin is enabled
        if (!configManager.isEnabled()) {
            return;
        }
        
        Player player = event.getPlayer();
        
        // Check if player has permission
        if (!player.hasPermission("portablefurnace.use")) {
            return;
        }
        
        // Check if player is right-clicking
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        
        // Check if player is using the correct hand
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        
        // Check if player is holding the activation item
        ItemStack heldItem = player.getInventory().getItemInMainHand();
        // The item is read from the config on every click, so a config reload changes it without
        // re-registering this listener.
        Material activationItem = Material.valueOf(configManager.getActivationItem());
        
        if (heldItem.getType() != activationItem) {
            return;
        }
        
        // Check if sneaking is required
        if (configManager.isRequireSneak() && !player.isSneaking()) {
            return;
        }
        
        // Check if player is on cooldown
        if (cooldownManager.isOnCooldown(player)) {
            int remainingTime = cooldownManager.getRemainingCooldown(player);
            
            if (configManager.isShowCooldownMessage()) {
                // {time} becomes the number returned by getRemainingCooldown; for example, 3 gives
                // "wait 3 seconds".
                String message = configManager.getCooldownMessage().replace("{time}", String.valueOf(remainingTime));
                MessageUtils.sendMessage(player, message);
            }
            
            return;
        }
        
        // Cancel the event to prevent normal interaction
        event.setCancelled(true);
        
        // Apply cooldown
        cooldownManager.applyCooldown(player);
        
        // Play sound if enabled
        if (configManager.isSoundsEnabled()) {
            player.playSound(player.getLocation(), configManager.getOpenSound(), 1.0f, 1.0f);
        }
        
        // Spawn particles if enabled
        if (configManager.isParticlesEnabled()) {
            player.getWorld().spawnParticle(
                    configManager.getOpenParticle(),
                    player.getLocation().add(0, 1, 0),
                    configManager.getParticleCount(),
                    0.5, 0.5, 0.5,
                    0.1
            );
        }
        
        // Open the furnace GUI
        plugin.getFurnaceManager().openFurnace(player);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        
        // Check if the inventory is a portable furnace
        if (!plugin.getFurnaceManager().isPortableFurnace(event.getInventory())) {
            return;
        }
        
        // Get the furnace GUI
        FurnaceGUI furnaceGUI = plugin.getFurnaceManager().getFurnaceGUI(player);
        
        // isPortableFurnace matches any player's furnace, but the GUI looked up here is the
        // clicker's own. A player with no entry gets no handling.
        if (furnaceGUI == null) {
            return;
        }
        
        // Handle the click
        furnaceGUI.handleClick(event);
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        
        // Check if the inventory is a portable furnace
        if (!plugin.getFurnaceManager().isPortableFurnace(event.getInventory())) {
            return;
        }
        
        // Get the furnace GUI
        FurnaceGUI furnaceGUI = plugin.getFurnaceManager().getFurnaceGUI(player);
        
        if (furnaceGUI == null) {
            return;
        }
        
        // Handle the drag
        furnaceGUI.handleDrag(event);
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }
        
        // Check if the inventory is a portable furnace
        if (!plugin.getFurnaceManager().isPortableFurnace(event.getInventory())) {
            return;
        }
        
        // Close the furnace
        plugin.getFurnaceManager().closeFurnace(player);
    }
}
