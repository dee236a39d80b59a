package com.example.portablefurnace;

import com.example.portablefurnace.commands.PortableFurnaceCommand;
import com.example.portablefurnace.listeners.FurnaceListener;
import com.example.portablefurnace.listeners.MenuListener;
import com.example.portablefurnace.manager.ConfigManager;
import com.example.portablefurnace.manager.CooldownManager;
import com.example.portablefurnace.manager.FurnaceManager;
import com.example.portablefurnace.manager.StatsManager;
import com.example.portablefurnace.placeholders.FurnacePlaceholders;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's entry point. It builds the managers, wires the listeners, the command and the soft
 * dependencies, and saves everything on disable.
 */
public class PortableFurnace extends JavaPlugin {
    private ConfigManager configManager;
    private CooldownManager cooldownManager;
    private FurnaceManager furnaceManager;
    private StatsManager statsManager;
    private Economy economy;

    @Override
    public void onEnable() {
        // The config comes first: the other managers read their settings through it.
        configManager = new ConfigManager(this);
        cooldownManager = new CooldownManager(this);
        furnaceManager = new FurnaceManager(this);
        furnaceManager.loadFurnaceData();
        statsManager = new StatsManager(this);

        getServer().getPluginManager().registerEvents(new FurnaceListener(this), this);
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);

        PortableFurnaceCommand command = new PortableFurnaceCommand(this);
        getCommand("portablefurnace").setExecutor(command);
        getCommand("portablefurnace").setTabCompleter(command);

        // Vault is a soft dependency. Without an economy provider the upgrade shop cannot charge.
        RegisteredServiceProvider<Economy> provider = getServer().getServicesManager().getRegistration(Economy.class);
        if (provider != null) {
            economy = provider.getProvider();
        }

        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new FurnacePlaceholders(this).register();
        }

        getLogger().info("PortableFurnace has been enabled!");
    }

    @Override
    public void onDisable() {
        // Closing first writes each open furnace into the data before it is saved.
        furnaceManager.closeAllFurnaces();
        furnaceManager.saveFurnaceData();
        statsManager.shutdown();
        getLogger().info("PortableFurnace has been disabled!");
    }

    public void reload() {
        configManager.reloadConfig();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public FurnaceManager getFurnaceManager() {
        return furnaceManager;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }

    public Economy getEconomy() {
        return economy;
    }
}
