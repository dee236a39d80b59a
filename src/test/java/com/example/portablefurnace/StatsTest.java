/*
 * Checks what smelting records in PlayerStats and that these values reach the per-player stats
 * file and survive a restart. It also checks the level rule of PlayerStats and the portablefurnace
 * placeholders read through PlaceholderAPI. Smelting runs through the furnace view and server
 * ticks, while the level and placeholder checks change PlayerStats directly.
 */
package com.example.portablefurnace;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.portablefurnace.stats.PlayerStats;

import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Statistics recorded by smelting and kept, and the placeholders. */
class StatsTest extends ServerTest {

    @Test
    void smeltingRecordsStatsThatTheAutosaveAndARestartKeep() throws Exception {
        cmd("pf open");
        alice.click(2, new ItemStack(RAW_IRON, 2));
        alice.click(6, new ItemStack(COAL, 1));
        // 6000 ticks covers both 200-tick smelts and leaves time for the autosave to write the
        // file. The file holds 2 items, 1 fuel, 400 ticks of smelting time and 2.0 experience.
        server.tick(6000);
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(data("stats/" + alice.getUniqueId() + ".yml"));
        assertEquals(2, saved.getInt("items-smelted"));
        assertEquals(1, saved.getInt("fuel-used"));
        assertEquals(400, saved.getLong("total-smelting-time", 0));
        assertEquals(2.0, saved.getDouble("experience", 0));

        restart();
        // After a restart the placeholders must read back the saved values.
        assertEquals("2 1 400 2.0", PlaceholderAPI.setPlaceholders(alice,
                "%portablefurnace_items_smelted% %portablefurnace_fuel_used% %portablefurnace_total_time% %portablefurnace_experience%"));
    }

    @Test
    void closingMidSmeltCountsEachItemOnce() {
        cmd("pf open");
        alice.click(2, new ItemStack(RAW_IRON, 1));
        alice.click(6, new ItemStack(COAL, 1));
        // Closing halfway must not finish the smelt in the background: nothing is sent while
        // closed. After reopening, 200 ticks yield exactly one ingot, counted once.
        server.tick(100);
        alice.closeInventory();
        server.output.clear();
        server.tick(200);
        assertTrue(server.output.isEmpty());
        cmd("pf open");
        server.tick(200);
        assertEquals("IRON_INGOT x1", slot(4).toString());
        assertEquals(1, plugin.getStatsManager().getPlayerStats(alice).getItemsSmelted());
    }

    @Test
    void aLevelNeedsLevelTimesHundredAndTheRestCarries() {
        // Each level needs the current level times 100. 99 stays at level 1. 51 more makes 150, so
        // level 2 with 50 carried. Then 150 more makes exactly 200, so level 3 with 0 left.
        PlayerStats stats = new PlayerStats(UUID.randomUUID());
        stats.addExperience(99);
        assertEquals(1, stats.getCurrentLevel());
        stats.addExperience(51);
        assertEquals(2, stats.getCurrentLevel());
        assertEquals(50, stats.getExperience());
        stats.addExperience(150);
        assertEquals(3, stats.getCurrentLevel());
        assertEquals(0, stats.getExperience());
    }

    @Test
    void placeholdersResolveAndLeaveUnknownKeysAsTyped() {
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(alice);
        stats.incrementItemsSmelted();
        stats.incrementItemsSmelted();
        stats.incrementItemsSmelted();
        // Three items with no fuel give experience 3.0, efficiency 3.00 and level 1, and the
        // unknown key stays as typed.
        assertEquals("3 3.0 3.00 1 %portablefurnace_nope%", PlaceholderAPI.setPlaceholders(alice,
                "%portablefurnace_items_smelted% %portablefurnace_experience% %portablefurnace_efficiency% "
                        + "%portablefurnace_level% %portablefurnace_nope%"));
        stats.incrementFuelUsed();
        stats.incrementFuelUsed();
        // Two fuel then give 3 / 2 = 1.50, read through an upper-case key.
        assertEquals("1.50", PlaceholderAPI.setPlaceholders(alice, "%portablefurnace_EFFICIENCY%"));
        // With no player the placeholder resolves to an empty string.
        assertEquals("[]", PlaceholderAPI.setPlaceholders(null, "[%portablefurnace_level%]"));
    }
}
