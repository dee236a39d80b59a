/*
 * Gives typed access to the plugin's configuration. It holds the config object the plugin returns
 * and reads each setting on every call, with a built-in default for a missing key. Sound and
 * particle settings are looked up by enum name. When the name does not match, they fall back to a
 * fixed value and log a warning.
 */
package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    private final PortableFurnace plugin;
    private FileConfiguration config;
    
    public ConfigManager(PortableFurnace plugin) {
        this.plugin = plugin;
        loadConfig();
    }
    
    private void loadConfig() {
        // saveDefaultConfig writes the bundled file only when none exists yet, so an edited config
        // on disk is kept.
        plugin.saveDefaultConfig();
        this.config = plugin.getConfig();
    }
    
    public void reloadConfig() {
        plugin.reloadConfig();
        // The reference is fetched again after reloading, because the reload gives the plugin a
        // new configuration object and the cached one would keep the old values.
        this.config = plugin.getConfig();
    }
    
    public FileConfiguration getConfig() {
        return config;
    }
    
    // Plugin settings
    public boolean isEnabled() {
        return config.getBoolean("enabled", true);
    }
    
    // Activation settings
    public boolean isRequireSneak() {
        return config.getBoolean("activation.require-sneak", true);
    }
    
    public String getActivationItem() {
        // Returned as plain text and not checked against the material list here; the caller
        // converts it by name.
        return config.getString("activation.item", "BLAZE_ROD");
    }
    
    public boolean isConsumeItemAsFuel() {
        return config.getBoolean("activation.consume-item-as-fuel", false);
    }
    
    // Cooldown settings
    public int getCooldownTime() {
        return config.getInt("cooldown.time", 5);
    }
    
    public boolean isShowCooldownMessage() {
        return config.getBoolean("cooldown.show-message", true);
    }
    
    public String getCooldownMessage() {
        // The caller replaces the {time} placeholder with the player's remaining cooldown before
        // sending.
        return config.getString("cooldown.message", "&cYou must wait {time} seconds before using the portable furnace again.");
    }
    
    // Furnace settings
    public boolean isFuelLess() {
        return config.getBoolean("furnace.fuel-less", false);
    }
    
    public int getCookingTime() {
        return config.getInt("furnace.cooking-time", 200);
    }
    
    public int getMaxItems() {
        return config.getInt("furnace.max-items", 64);
    }
    
    public boolean isSaveInventory() {
        return config.getBoolean("furnace.save-inventory", true);
    }
    
    // Sound settings
    public boolean isSoundsEnabled() {
        return config.getBoolean("effects.sounds", true);
    }
    
    public Sound getOpenSound() {
        String soundName = config.getString("effects.open-sound", "BLOCK_FURNACE_FIRE_CRACKLE");
        try {
            // valueOf needs the exact constant name, so a lowercase or misspelt entry lands in the
            // catch. The warning is then logged on every call, not just once at load.
            return Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config: " + soundName);
            return Sound.BLOCK_FURNACE_FIRE_CRACKLE;
        }
    }
    
    public Sound getSmeltSound() {
        String soundName = config.getString("effects.smelt-sound", "BLOCK_FURNACE_FIRE_CRACKLE");
        try {
            return Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config: " + soundName);
            return Sound.BLOCK_FURNACE_FIRE_CRACKLE;
        }
    }
    
    // Particle settings
    public boolean isParticlesEnabled() {
        return config.getBoolean("effects.particles", true);
    }
    
    public Particle getOpenParticle() {
        String particleName = config.getString("effects.open-particle", "FLAME");
        try {
            return Particle.valueOf(particleName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid particle name in config: " + particleName);
            return Particle.FLAME;
        }
    }
    
    public int getParticleCount() {
        // Passed straight to spawnParticle as the number of particles.
        return config.getInt("effects.particle-count", 10);
    }
}
