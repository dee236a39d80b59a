/*
 * Tracks one player's smelting counters and a level progression fed by experience, and persists
 * them to "stats/<uuid>.yml" under a given data folder. Each smelted item adds one experience
 * point, which may raise the level. save writes the current values under fixed keys, and load
 * reads the same keys back. A player without a file starts at level 1 with zero counters.
 */
package com.example.portablefurnace.stats;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerStats {

    private final UUID playerUuid;
    private int itemsSmelted;
    private int fuelUsed;
    private long totalSmeltingTime;
    private int currentLevel;
    private float experience;

    public PlayerStats(UUID playerUuid) {
        this.playerUuid = playerUuid;
        this.itemsSmelted = 0;
        this.fuelUsed = 0;
        this.totalSmeltingTime = 0;
        this.currentLevel = 1;
        this.experience = 0;
    }

    public void incrementItemsSmelted() {
        this.itemsSmelted++;
        addExperience(1);
    }

    public void incrementFuelUsed() {
        this.fuelUsed++;
    }

    public void addSmeltingTime(long time) {
        this.totalSmeltingTime += time;
    }

    public void addExperience(float amount) {
        this.experience += amount;
        checkLevelUp();
    }

    private void checkLevelUp() {
        // The threshold is the current level times 100, and at most one level is gained per call.
        // At level 1 with 99.5 experience, adding 1 gives 100.5, so the level becomes 2 with 0.5
        // left over. Adding 350 at level 1 leaves level 2 with 250, even though that already
        // exceeds the next threshold of 200.
        float experienceNeeded = currentLevel * 100;
        if (experience >= experienceNeeded) {
            currentLevel++;
            experience -= experienceNeeded;
        }
    }

    public void save(File dataFolder) {
        File statsFile = new File(dataFolder, "stats/" + playerUuid + ".yml");
        // The existing file is loaded first, so any keys not written below survive the save.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(statsFile);

        config.set("items-smelted", itemsSmelted);
        config.set("fuel-used", fuelUsed);
        config.set("total-smelting-time", totalSmeltingTime);
        config.set("level", currentLevel);
        config.set("experience", experience);

        try {
            config.save(statsFile);
        } catch (IOException e) {
            // A write failure is only printed, and the in-memory values stay unchanged.
            e.printStackTrace();
        }
    }

    public static PlayerStats load(File dataFolder, UUID playerUuid) {
        File statsFile = new File(dataFolder, "stats/" + playerUuid + ".yml");
        if (!statsFile.exists()) {
            return new PlayerStats(playerUuid);
        }

        YamlConfiguration config = YamlConfiguration.loadConfiguration(statsFile);

        PlayerStats stats = new PlayerStats(playerUuid);
        stats.itemsSmelted = config.getInt("items-smelted", 0);
        stats.fuelUsed = config.getInt("fuel-used", 0);
        stats.totalSmeltingTime = config.getLong("total-smelting-time", 0);
        // A file missing the "level" key falls back to 1, matching the constructor's starting
        // level.
        stats.currentLevel = config.getInt("level", 1);
        // The value is read as a double and narrowed back to the float field.
        stats.experience = (float) config.getDouble("experience", 0);

        return stats;
    }

    // Геттеры
    public UUID getPlayerUuid() { return playerUuid; }
    public int getItemsSmelted() { return itemsSmelted; }
    public int getFuelUsed() { return fuelUsed; }
    public long getTotalSmeltingTime() { return totalSmeltingTime; }
    public int getCurrentLevel() { return currentLevel; }
    public float getExperience() { return experience; }
}
