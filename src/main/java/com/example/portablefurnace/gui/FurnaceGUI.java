/*
 * Runs a one-row furnace inventory for a single player and smelts items in code instead of using a
 * furnace block. The player can use slots 2 (input), 4 (output) and 6 (fuel), while the other
 * slots hold panes, with slot 3 showing cook progress and slot 5 showing the remaining burn time.
 * The constructor draws the panes and starts an action bar timer. open() shows the inventory and
 * starts a cooking task that calls cook() every tick, and stopTasks() must be called when the
 * furnace closes to cancel both timers. cook() reads the three slots again on each tick, so the
 * slot contents are the real item state, while progress and burn time live only in fields.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class FurnaceGUI {
    /**
     * These are indices into the nine-slot top inventory. Slots 0, 1, 7 and 8 stay plain
     * decoration.
     */
    private static final int INPUT_SLOT = 2;
    private static final int FUEL_SLOT = 6;
    private static final int OUTPUT_SLOT = 4;
    private static final int PROGRESS_SLOT = 3;
    private static final int FUEL_INDICATOR_SLOT = 5;

    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;
    /**
     * These hold copies of the slot contents as of the last cook() tick or setter call. They can
     * lag behind a slot that the player has just changed.
     */
    private ItemStack input;
    private ItemStack fuel;
    private ItemStack output;
    /**
     * progress counts smelting ticks toward the configured cooking time. fuelTime is the number of
     * burn ticks left, and it drops by one on each tick that smelts.
     */
    private int progress;
    private int fuelTime;
    /**
     * The action bar task reads this flag, and cook() sets it.
     */
    private boolean isCurrentlySmelting;
    private BukkitTask cookingTask;
    private BukkitTask actionBarTask;

    public FurnaceGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        // The holder is null, so the inventory is not tied to any block. A size of 9 gives a
        // single row.
        this.inventory = Bukkit.createInventory(null, 9, Component.text("Portable Furnace"));
        this.progress = 0;
        this.fuelTime = 0;
        this.isCurrentlySmelting = false;
        setupInventory();
        // The action bar task starts when the object is built, not when it is opened, and it runs
        // until the furnace is closed.
        startActionBarTask();
    }

    /**
     * Panes go on every slot except the three working slots. The progress and fuel indicator calls
     * then overwrite slots 3 and 5 with their own panes. Each slot gets its own clone, so no two
     * slots share a stack.
     */
    private void setupInventory() {
        // Fill with black glass panes for decoration
        ItemStack glassPane = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = glassPane.getItemMeta();
        meta.displayName(Component.text(" "));
        glassPane.setItemMeta(meta);
        
        for (int i = 0; i < inventory.getSize(); i++) {
            if (i != INPUT_SLOT && i != FUEL_SLOT && i != OUTPUT_SLOT) {
                inventory.setItem(i, glassPane.clone());
            }
        }

        // Set initial progress indicator
        updateProgressIndicator();
        // Set initial fuel indicator
        updateFuelIndicator();
    }
    
    private void startActionBarTask() {
        // Cancel any existing action bar task
        if (actionBarTask != null) {
            actionBarTask.cancel();
        }
        
        // Create a new action bar task
        actionBarTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (isCurrentlySmelting && input != null) {
                    int cookingTime = plugin.getConfigManager().getCookingTime();
                    double percentage = (double) progress / cookingTime * 100;
                    
                    // Send action bar message with percentage
                    player.sendActionBar(Component.text(String.format("Smelting %s: %.1f%%", 
                        input.getType().toString().toLowerCase().replace("_", " "), 
                        percentage)).color(NamedTextColor.YELLOW));
                }
            }
        }.runTaskTimer(plugin, 0L, 5L); // Update every 5 ticks
    }

    public void open() {
        player.openInventory(this.inventory);
        // Calling open again cancels the earlier cooking task before starting a new one, so only
        // one cooking timer runs. progress and fuelTime carry over.
        startCookingTask();
    }

    private void startCookingTask() {
        if (cookingTask != null) {
            cookingTask.cancel();
        }

        // The task first runs one tick after open and then every tick.
        cookingTask = new BukkitRunnable() {
            @Override
            public void run() {
                cook();
            }
        }.runTaskTimer(plugin, 1L, 1L); // Run every tick
    }

    private void cook() {
        // The slots are read again on every tick because the player can freely move items into and
        // out of these three slots.
        input = inventory.getItem(INPUT_SLOT);
        fuel = inventory.getItem(FUEL_SLOT);
        output = inventory.getItem(OUTPUT_SLOT);

        // Check if we can smelt (need valid input)
        if (input == null || input.getType() == Material.AIR) {
            if (progress > 0) {
                progress = 0;
                isCurrentlySmelting = false;
                updateProgressIndicator();
            }
            return;
        }

        // Get the smelting result
        ItemStack result = getSmeltingResult(input);
        if (result == null) {
            if (progress > 0) {
                progress = 0;
                isCurrentlySmelting = false;
                updateProgressIndicator();
            }
            return;
        }

        // Check if we can output the result
        if (output != null && output.getType() != Material.AIR) {
            if (!output.getType().equals(result.getType())) {
                return;
            }
            if (output.getAmount() + result.getAmount() > output.getMaxStackSize()) {
                return;
            }
        }

        // Check fuel
        if (fuelTime <= 0) {
            if (!plugin.getConfigManager().isFuelLess()) {
                if (fuel == null || fuel.getType() == Material.AIR) {
                    isCurrentlySmelting = false;
                    return;
                }

                // An item not listed in getBurnTime returns 0, so it is left in the slot and the
                // furnace stops.
                int burnTime = getBurnTime(fuel);
                if (burnTime <= 0) {
                    isCurrentlySmelting = false;
                    return;
                }

                // One item is taken from the stack. For example, 3 coal becomes 2 coal, and
                // fuelTime becomes 1600.
                if (fuel.getAmount() > 1) {
                    fuel.setAmount(fuel.getAmount() - 1);
                    inventory.setItem(FUEL_SLOT, fuel);
                } else if (fuel.getType() == Material.LAVA_BUCKET) {
                    // A lava bucket leaves its empty bucket behind, as a furnace block does.
                    fuel = new ItemStack(Material.BUCKET);
                    inventory.setItem(FUEL_SLOT, fuel);
                } else {
                    inventory.setItem(FUEL_SLOT, null);
                    fuel = null;
                }
                // The fuel-used stat counts items taken from the slot, not ticks burned, so
                // fuel-less refills are not counted.
                plugin.getStatsManager().getPlayerStats(player).incrementFuelUsed();
                fuelTime = burnTime;
                updateFuelIndicator();
            } else {
                fuelTime = 100; // Give some burn time for fuel-less mode
                updateFuelIndicator();
            }
        }

        // Start or continue smelting
        if (fuelTime > 0) {
            isCurrentlySmelting = true;
            fuelTime--;
            updateFuelIndicator();
            progress++;
            updateProgressIndicator();
            
            int cookingTime = plugin.getConfigManager().getCookingTime();
            if (progress >= cookingTime) {
                // The progress indicator has just been drawn at 100% by the update above, so
                // resetting to 0 here leaves the green pane visible for less than a tick.
                progress = 0;
                updateProgressIndicator();

                // Create or update output
                if (output != null && output.getType() != Material.AIR) {
                    // The output stack is grown in place and then written back to the slot, so the
                    // inventory actually shows the new amount.
                    output.setAmount(output.getAmount() + result.getAmount());
                } else {
                    output = result.clone();
                }
                inventory.setItem(OUTPUT_SLOT, output);

                // Consume input
                if (input.getAmount() > 1) {
                    input.setAmount(input.getAmount() - 1);
                    inventory.setItem(INPUT_SLOT, input);
                } else {
                    inventory.setItem(INPUT_SLOT, null);
                    input = null;
                }

                // Smelting time is recorded in ticks, the unit StatsGUI reads.
                PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
                stats.incrementItemsSmelted();
                stats.addSmeltingTime(cookingTime);

                // Play sound if enabled
                if (plugin.getConfigManager().isSoundsEnabled()) {
                    player.playSound(player.getLocation(), plugin.getConfigManager().getSmeltSound(), 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Returns the result of the first FurnaceRecipe whose input choice accepts the item, or null
     * when none does. Other recipe classes are skipped. cook() clones the returned stack before
     * placing it in an empty output slot.
     */
    private ItemStack getSmeltingResult(ItemStack item) {
        // Check all registered furnace recipes
        Iterator<Recipe> recipeIterator = Bukkit.recipeIterator();
        while (recipeIterator.hasNext()) {
            Recipe recipe = recipeIterator.next();
            if (recipe instanceof FurnaceRecipe) {
                FurnaceRecipe furnaceRecipe = (FurnaceRecipe) recipe;
                // Check if this recipe accepts our input item
                if (furnaceRecipe.getInputChoice().test(item)) {
                    return furnaceRecipe.getResult();
                }
            }
        }
        return null;
    }

    /**
     * Burn times are in ticks. Any material not listed returns 0, which cook() treats as not being
     * fuel.
     */
    private int getBurnTime(ItemStack item) {
        if (item == null) return 0;
        
        switch (item.getType()) {
            case COAL:
            case CHARCOAL:
                return 1600;
            case COAL_BLOCK:
                return 16000;
            case LAVA_BUCKET:
                return 20000;
            case BLAZE_ROD:
                return 2400;
            case OAK_LOG:
            case BIRCH_LOG:
            case SPRUCE_LOG:
            case JUNGLE_LOG:
            case ACACIA_LOG:
            case DARK_OAK_LOG:
            case CRIMSON_STEM:
            case WARPED_STEM:
                return 300;
            case OAK_PLANKS:
            case BIRCH_PLANKS:
            case SPRUCE_PLANKS:
            case JUNGLE_PLANKS:
            case ACACIA_PLANKS:
            case DARK_OAK_PLANKS:
            case CRIMSON_PLANKS:
            case WARPED_PLANKS:
                return 300;
            case STICK:
                return 100;
            case WOODEN_AXE:
            case WOODEN_HOE:
            case WOODEN_PICKAXE:
            case WOODEN_SHOVEL:
            case WOODEN_SWORD:
                return 200;
            default:
                return 0;
        }
    }
    
    /**
     * The pane colour follows the progress fraction. For example, progress 50 of a cooking time of
     * 200 gives 0.25, which shows an orange pane named "Progress: 25%". Green appears only at 1 or
     * above.
     */
    private void updateProgressIndicator() {
        int cookingTime = plugin.getConfigManager().getCookingTime();
        double percentage = (double) progress / cookingTime;
        
        ItemStack progressItem;
        if (percentage <= 0) {
            progressItem = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        } else if (percentage < 0.33) {
            progressItem = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        } else if (percentage < 0.66) {
            progressItem = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        } else if (percentage < 1) {
            progressItem = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        } else {
            progressItem = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
        }
        
        ItemMeta meta = progressItem.getItemMeta();
        meta.displayName(Component.text("Progress: " + Math.round(percentage * 100) + "%")
            .color(NamedTextColor.YELLOW));
        
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Cooking time: " + cookingTime + " ticks")
            .color(NamedTextColor.GRAY));
        lore.add(Component.text("Current progress: " + progress + " ticks")
            .color(NamedTextColor.GRAY));
        meta.lore(lore);
        
        progressItem.setItemMeta(meta);
        inventory.setItem(PROGRESS_SLOT, progressItem);
    }
    
    /**
     * The bands are in ticks: 0 is gray, under 400 is red, under 800 is orange, under 1200 is
     * yellow, and anything higher is lime, so fresh coal at 1600 shows lime. In fuel-less mode
     * only the name and lore change, and the colour still follows fuelTime.
     */
    private void updateFuelIndicator() {
        ItemStack fuelItem;
        if (fuelTime <= 0) {
            fuelItem = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        } else if (fuelTime < 400) {
            fuelItem = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        } else if (fuelTime < 800) {
            fuelItem = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        } else if (fuelTime < 1200) {
            fuelItem = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        } else {
            fuelItem = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        }
        
        ItemMeta meta = fuelItem.getItemMeta();
        if (plugin.getConfigManager().isFuelLess()) {
            meta.displayName(Component.text("Fuel-less Mode: Enabled")
                .color(NamedTextColor.GREEN));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("This furnace doesn't require fuel")
                .color(NamedTextColor.GRAY));
            meta.lore(lore);
        } else {
            meta.displayName(Component.text("Fuel: " + (fuelTime > 0 ? fuelTime + " ticks" : "None"))
                .color(fuelTime > 0 ? NamedTextColor.GREEN : NamedTextColor.RED));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Insert fuel in the fuel slot")
                .color(NamedTextColor.GRAY));
            meta.lore(lore);
        }
        
        fuelItem.setItemMeta(meta);
        inventory.setItem(FUEL_INDICATOR_SLOT, fuelItem);
    }

    // Handles inventory click events
    public void handleClick(InventoryClickEvent event) {
        // Allow interaction with input, fuel, and output slots
        int slot = event.getRawSlot();
        // Raw slots 0 to 8 belong to this inventory, and higher numbers are the player's own
        // inventory. Clicks on the three working slots are left uncancelled.
        if (slot == INPUT_SLOT || slot == FUEL_SLOT || slot == OUTPUT_SLOT) {
            // Allow normal interaction with these slots
            return;
        }
        
        // Cancel any clicks in other slots, but allow clicks in the player's inventory
        if (slot >= 0 && slot < this.inventory.getSize()) {
            event.setCancelled(true);
        }
    }
    
    // Handles drag events
    public void handleDrag(InventoryDragEvent event) {
        // Check if the drag affects any non-interactive slots in the top inventory
        for (int slot : event.getRawSlots()) {
            if (slot >= 0 && slot < inventory.getSize() && 
                slot != INPUT_SLOT && slot != FUEL_SLOT && slot != OUTPUT_SLOT) {
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Called when the furnace is closed, so the dropped GUI neither smelts nor sends action bar
     * messages any more.
     */
    public void stopTasks() {
        // The cooking task is null until open() has been called, but the action bar task always
        // exists because the constructor creates it.
        if (cookingTask != null) {
            cookingTask.cancel();
        }
        actionBarTask.cancel();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getInput() {
        return input;
    }

    /**
     * The setters write both the field and the slot. cook() reloads the fields from the slots on
     * the next tick, so the slot is the value that lasts.
     */
    public void setInput(ItemStack input) {
        this.input = input;
        inventory.setItem(INPUT_SLOT, input);
    }

    public ItemStack getFuel() {
        return fuel;
    }

    public void setFuel(ItemStack fuel) {
        this.fuel = fuel;
        inventory.setItem(FUEL_SLOT, fuel);
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
        inventory.setItem(OUTPUT_SLOT, output);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Setting progress or fuelTime also redraws its indicator pane right away.
        updateProgressIndicator();
    }

    public int getFuelTime() {
        return fuelTime;
    }

    public void setFuelTime(int fuelTime) {
        this.fuelTime = fuelTime;
        updateFuelIndicator();
    }
}
