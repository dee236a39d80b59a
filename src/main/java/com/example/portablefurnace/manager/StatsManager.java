/*
 * Caches each player's statistics by UUID and loads them from the data folder the first time they
 * are requested. Every cached entry is written back on a repeating timer and once more at
 * shutdown.
 */
package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StatsManager {
    private final PortableFurnace plugin;
    private final Map<UUID, PlayerStats> playerStats;
    private BukkitRunnable autoSaveTask;
    
    public StatsManager(PortableFurnace plugin) {
        this.plugin = plugin;
        this.playerStats = new HashMap<>();
        startAutoSave();
    }
    
    private void startAutoSave() {
        int saveInterval = plugin.getConfigManager().getConfig().getInt("statistics.save-interval", 300);
        autoSaveTask = new BukkitRunnable() {
            @Override
            public void run() {
                saveAllStats();
            }
        };
        // The interval is read in seconds and converted to ticks. The default of 300 gives 6000
        // ticks, five minutes at 20 ticks per second. The long multiply keeps large settings from
        // overflowing.
        autoSaveTask.runTaskTimer(plugin, saveInterval * 20L, saveInterval * 20L);
    }
    
    public PlayerStats getPlayerStats(Player player) {
        // computeIfAbsent loads at most once per player, and later calls return the same cached
        // object.
        return playerStats.computeIfAbsent(player.getUniqueId(),
            uuid -> PlayerStats.load(plugin.getDataFolder(), uuid));
    }
    
    public void saveAllStats() {
        for (PlayerStats stats : playerStats.values()) {
            stats.save(plugin.getDataFolder());
        }
    }
    
    public void shutdown() {
        if (autoSaveTask != null) {
            autoSaveTask.cancel();
        }
        saveAllStats();
    }
}
