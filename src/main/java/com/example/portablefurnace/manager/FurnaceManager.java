/*
 * Keeps one furnace screen per player, keyed by UUID, and carries its contents across sessions
 * through a YAML data file. Opening reuses a player's live screen, or builds one and fills it from
 * the file. Closing copies the slots, progress and fuel time into the in-memory YAML, then drops
 * the screen and stops its tasks. Nothing reaches disk until saveFurnaceData writes the file, and
 * each load or save step does nothing while inventory saving is off.
 */
package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.FurnaceGUI;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class FurnaceManager {
    private final PortableFurnace plugin;
    private final Map<UUID, FurnaceGUI> furnaces;
    private final File dataFile;
    private YamlConfiguration dataConfig;
    
    public FurnaceManager(PortableFurnace plugin) {
        this.plugin = plugin;
        this.furnaces = new HashMap<>();
        this.dataFile = new File(plugin.getDataFolder(), "furnace-data.yml");
        // A file that does not exist loads as an empty configuration; loadFurnaceData later reads
        // the file again and replaces this one.
        this.dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    public void openFurnace(Player player) {
        // Check if player already has a furnace open
        if (furnaces.containsKey(player.getUniqueId())) {
            furnaces.get(player.getUniqueId()).open();
            return;
        }
        
        // Create a new furnace GUI
        FurnaceGUI furnaceGUI = new FurnaceGUI(plugin, player);
        
        // Load saved furnace data if available
        loadPlayerFurnace(player, furnaceGUI);
        
        // Store the furnace GUI
        furnaces.put(player.getUniqueId(), furnaceGUI);
        
        // Open the furnace
        furnaceGUI.open();
    }
    
    private void loadPlayerFurnace(Player player, FurnaceGUI furnaceGUI) {
        if (!plugin.getConfigManager().isSaveInventory()) {
            return;
        }
        
        // A player's data sits under furnaces.<uuid> with the keys input, fuel, output, progress
        // and fuelTime. Any missing key leaves the new screen's own value untouched.
        String path = "furnaces." + player.getUniqueId();
        
        if (dataConfig.contains(path + ".input")) {
            ItemStack input = dataConfig.getItemStack(path + ".input");
            if (input != null) {
                furnaceGUI.setInput(input);
            }
        }
        
        if (dataConfig.contains(path + ".fuel")) {
            ItemStack fuel = dataConfig.getItemStack(path + ".fuel");
            if (fuel != null) {
                furnaceGUI.setFuel(fuel);
            }
        }
        
        if (dataConfig.contains(path + ".output")) {
            ItemStack output = dataConfig.getItemStack(path + ".output");
            if (output != null) {
                furnaceGUI.setOutput(output);
            }
        }
        
        if (dataConfig.contains(path + ".progress")) {
            int progress = dataConfig.getInt(path + ".progress");
            furnaceGUI.setProgress(progress);
        }
        
        if (dataConfig.contains(path + ".fuelTime")) {
            int fuelTime = dataConfig.getInt(path + ".fuelTime");
            furnaceGUI.setFuelTime(fuelTime);
        }
    }
    
    private void savePlayerFurnace(Player player) {
        if (!plugin.getConfigManager().isSaveInventory()) {
            return;
        }
        
        FurnaceGUI furnaceGUI = furnaces.get(player.getUniqueId());
        
        if (furnaceGUI == null) {
            return;
        }
        
        String path = "furnaces." + player.getUniqueId();
        
        ItemStack input = furnaceGUI.getInput();
        if (input != null) {
            dataConfig.set(path + ".input", input);
        } else {
            // Setting null removes the key, so an emptied slot is not restored on the next load.
            dataConfig.set(path + ".input", null);
        }
        
        ItemStack fuel = furnaceGUI.getFuel();
        if (fuel != null) {
            dataConfig.set(path + ".fuel", fuel);
        } else {
            dataConfig.set(path + ".fuel", null);
        }
        
        ItemStack output = furnaceGUI.getOutput();
        if (output != null) {
            dataConfig.set(path + ".output", output);
        } else {
            dataConfig.set(path + ".output", null);
        }
        
        // These change only the in-memory YAML; saveFurnaceData writes it to disk.
        dataConfig.set(path + ".progress", furnaceGUI.getProgress());
        dataConfig.set(path + ".fuelTime", furnaceGUI.getFuelTime());
    }
    
    public void closeFurnace(Player player) {
        // Save the furnace data
        savePlayerFurnace(player);
        
        // Remove the furnace from the map and stop its tasks
        FurnaceGUI furnaceGUI = furnaces.remove(player.getUniqueId());
        // The save had to come first because savePlayerFurnace finds the screen through this map.
        // After the remove it would find nothing and save nothing.
        if (furnaceGUI != null) {
            furnaceGUI.stopTasks();
        }
    }
    
    public void closeAllFurnaces() {
        // Loops over a copy because entries are removed during the loop. Closing the inventory can
        // also reach closeFurnace through the close event, which removes from the same map.
        // Screens of offline players are dropped without saving.
        for (Map.Entry<UUID, FurnaceGUI> entry : new HashMap<>(furnaces).entrySet()) {
            Player player = plugin.getServer().getPlayer(entry.getKey());
            if (player != null) {
                player.closeInventory();
            }
            furnaces.remove(entry.getKey());
        }
    }
    
    public boolean isPortableFurnace(Inventory inventory) {
        // A linear scan that compares each open screen's inventory with equals, so the cost grows
        // with the number of open furnaces.
        for (FurnaceGUI furnaceGUI : furnaces.values()) {
            if (furnaceGUI.getInventory().equals(inventory)) {
                return true;
            }
        }
        return false;
    }
    
    public FurnaceGUI getFurnaceGUI(Player player) {
        return furnaces.get(player.getUniqueId());
    }
    
    public void loadFurnaceData() {
        if (!plugin.getConfigManager().isSaveInventory()) {
            return;
        }
        
        // If the file cannot be created, the error is logged and loading still goes ahead, which
        // gives an empty configuration.
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Failed to create furnace data file: " + e.getMessage());
            }
        }
        
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }
    
    public void saveFurnaceData() {
        if (!plugin.getConfigManager().isSaveInventory()) {
            return;
        }
        
        // Save all player furnaces
        for (Map.Entry<UUID, FurnaceGUI> entry : furnaces.entrySet()) {
            // Only screens of players still online are copied in; entries for other players keep
            // the values last stored.
            Player player = plugin.getServer().getPlayer(entry.getKey());
            if (player != null) {
                savePlayerFurnace(player);
            }
        }
        
        try {
            // The whole file is rewritten, including entries of players whose screens are already
            // closed.
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save furnace data: " + e.getMessage());
        }
    }
}
