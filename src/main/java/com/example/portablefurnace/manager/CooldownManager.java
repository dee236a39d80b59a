package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Remembers when each player last activated the furnace. The length is read from the config on
 * every check, so a reload changes it for running cooldowns too.
 */
public class CooldownManager {
    private final PortableFurnace plugin;
    private final Map<UUID, Long> lastUse;

    public CooldownManager(PortableFurnace plugin) {
        this.plugin = plugin;
        this.lastUse = new HashMap<>();
    }

    public void applyCooldown(Player player) {
        lastUse.put(player.getUniqueId(), System.currentTimeMillis());
    }

    public boolean isOnCooldown(Player player) {
        return getRemainingCooldown(player) > 0;
    }

    public int getRemainingCooldown(Player player) {
        Long used = lastUse.get(player.getUniqueId());
        if (used == null) {
            return 0;
        }
        long left = used + plugin.getConfigManager().getCooldownTime() * 1000L - System.currentTimeMillis();
        // Rounded up to whole seconds, so 0.2 s left still reads "1 seconds" rather than 0.
        return (int) Math.max(0, (left + 999) / 1000);
    }
}
