/*
 * Exercises the plugin on a test server: enabling and stopping, the portablefurnace command (also
 * typed as pf), sneak right-click activation with the configured item, and the furnace view's
 * smelting and slot rules. In that view slot 2 is the input, 6 the fuel and 4 the output, while 3
 * and 5 show progress and fuel. Items go in by clicks and drags, and time advances with
 * server.tick in game ticks. Config switches are flipped with setConfig between steps. restart and
 * server.stop check what the plugin keeps in its data folder.
 */
package com.example.portablefurnace;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Start and stop, the command, activation, smelting and the furnace's slots. */
class PluginTest extends ServerTest {

    @Test
    void enableRegistersEverythingAndDisableClosesAndSaves() throws Exception {
        // Checked right after enable: config and furnace data exist on disk, the server's economy
        // is picked up, and the level placeholder answers 1 for a new player.
        assertTrue(data("config.yml").isFile());
        assertTrue(data("furnace-data.yml").isFile());
        assertSame(server.economy, plugin.getEconomy());
        assertEquals("1", PlaceholderAPI.setPlaceholders(alice, "%portablefurnace_level%"));
        cmd("pf open");
        // Clicking slot 0 must leave its black pane filler in place.
        alice.click(0, null);
        assertEquals(BLACK_STAINED_GLASS_PANE, slot(0).getType());

        // Stopping must close the open furnace, back to alice's Crafting view. It must also write
        // a per-player stats file and her entry under furnaces plus her UUID.
        server.stop();
        assertEquals("Crafting", title());
        assertTrue(data("stats/" + alice.getUniqueId() + ".yml").isFile());
        assertTrue(YamlConfiguration.loadConfiguration(data("furnace-data.yml")).contains("furnaces." + alice.getUniqueId()));
    }

    @Test
    void helpShowsLinesByPermission() {
        // Alice has use but not reload permission, so help lists open and hides reload. With use
        // removed, open disappears while the help line stays. The console sees reload.
        cmd("pf help");
        assertTrue(saw("[Alice] /portablefurnace open - Open the portable furnace"));
        assertFalse(saw("[Alice] /portablefurnace reload - Reload the configuration"));
        alice.setPermission("portablefurnace.use", false);
        server.output.clear();
        cmd("pf help");
        assertTrue(saw("[Alice] /portablefurnace help - Show this help message"));
        assertFalse(saw("[Alice] /portablefurnace open - Open the portable furnace"));
        server.dispatchCommand(server.console, "pf help");
        assertTrue(saw("[console] /portablefurnace reload - Reload the configuration"));
    }

    @Test
    void reloadNeedsPermissionAndTakesAChangedActivationItem() throws Exception {
        // Without reload permission the command is refused. The config is then edited on disk, so
        // the reload must pick up STICK as the activation item; a sneak right-click with a stick
        // proves it.
        cmd("pf reload");
        assertTrue(saw("[Alice] You don't have permission to use this command!"));
        Path config = data("config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("item: BLAZE_ROD", "item: STICK"));
        alice.setPermission("portablefurnace.reload", true);
        cmd("pf reload");
        assertTrue(saw("[Alice] PortableFurnace configuration has been reloaded!"));
        alice.getInventory().setItem(0, new ItemStack(STICK));
        alice.setSneaking(true);
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        assertEquals("Portable Furnace", title());
    }

    @Test
    void openIsForPlayersWithPermission() {
        // The console is refused because open needs a player. Without use permission, open is
        // refused and bare pf opens nothing, so Crafting stays. With use restored, the full
        // command name opens the furnace.
        server.dispatchCommand(server.console, "pf open");
        assertTrue(saw("[console] This command can only be used by players!"));
        alice.setPermission("portablefurnace.use", false);
        cmd("pf open");
        assertTrue(saw("[Alice] You don't have permission to use the portable furnace!"));
        cmd("pf");
        assertEquals("Crafting", title());
        alice.setPermission("portablefurnace.use", true);
        cmd("portablefurnace open");
        assertEquals("Portable Furnace", title());
    }

    @Test
    void menuOrBareCommandOpensTheMenuConsoleGetsHelpUnknownGetsHint() {
        cmd("pf menu");
        assertEquals("Portable Furnace Menu", title());
        alice.closeInventory();
        // From a player, the bare command opens the menu just as pf menu does. From the console it
        // prints the help header instead.
        cmd("pf");
        assertEquals("Portable Furnace Menu", title());
        server.dispatchCommand(server.console, "portablefurnace");
        assertTrue(saw("[console] === PortableFurnace Help ==="));
        cmd("pf what");
        assertTrue(saw("[Alice] Unknown command. Type /pf help for help."));
    }

    @Test
    void tabCompletesSubcommandsByPrefixAndPermission() {
        // Suggestions keep the order reload, help, open, menu and drop those the sender lacks
        // permission for: all four for the console, three for alice. Prefix matching ignores case,
        // so O still offers open. With use removed, o matches nothing, and nothing is offered
        // after help and a space.
        assertEquals(List.of("reload", "help", "open", "menu"), server.tabComplete(server.console, "pf "));
        assertEquals(List.of("help", "open", "menu"), server.tabComplete(alice, "pf "));
        assertEquals(List.of("open"), server.tabComplete(alice, "pf O"));
        alice.setPermission("portablefurnace.use", false);
        assertEquals(List.of(), server.tabComplete(alice, "pf o"));
        assertEquals(List.of(), server.tabComplete(alice, "pf help "));
    }

    @Test
    void sneakRightClickWithTheItemOpensOnceThenCooldown() throws Exception {
        // Each use up to the stick misses one condition and must not open the furnace: not
        // sneaking, left click, off hand, no use permission, plugin disabled in config, wrong
        // item.
        alice.getInventory().setItem(0, new ItemStack(BLAZE_ROD));
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        alice.setSneaking(true);
        alice.use(Action.LEFT_CLICK_AIR, EquipmentSlot.HAND);
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND);
        alice.setPermission("portablefurnace.use", false);
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        alice.setPermission("portablefurnace.use", true);
        setConfig("enabled: true", "enabled: false");
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        setConfig("enabled: false", "enabled: true");
        alice.getInventory().setItem(0, new ItemStack(STICK));
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        assertEquals("Crafting", title());

        alice.getInventory().setItem(0, new ItemStack(BLAZE_ROD));
        // With every condition met, right-clicking a block opens the furnace with a crackle sound
        // and ten flame particles.
        alice.use(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND);
        assertEquals("Portable Furnace", title());
        assertTrue(saw("[Alice hears] BLOCK_FURNACE_FIRE_CRACKLE"));
        assertTrue(saw("[particle] FLAME x10 at 0.0,65.0,0.0"));
        alice.closeInventory();
        // A second activation straight after is refused by the five-second cooldown.
        alice.use(Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        assertTrue(saw("[Alice] You must wait 5 seconds before using the portable furnace again."));
        assertEquals("Crafting", title());
    }

    @Test
    void inputAndFuelBecomeOutputAfterCookingTime() {
        cmd("pf open");
        alice.click(2, new ItemStack(RAW_IRON, 2));
        alice.click(6, new ItemStack(COAL, 1));
        server.tick(100);
        // The readout names a 200-tick cooking time, so 100 ticks is 50%. The coal has left slot 6
        // for a fuel counter: 1500 ticks remain after 100 burned, so it gave 1600.
        assertEquals("YELLOW_STAINED_GLASS_PANE x1 Progress: 50% | Cooking time: 200 ticks | Current progress: 100 ticks", shown(3));
        assertEquals("LIME_STAINED_GLASS_PANE x1 Fuel: 1500 ticks | Insert fuel in the fuel slot", shown(5));
        assertNull(slot(6));
        // At 200 ticks one raw iron becomes an ingot in slot 4 and one raw iron stays in the
        // input.
        server.tick(100);
        assertTrue(saw("[Alice action bar] Smelting raw iron: 50.0%"));
        assertEquals("IRON_INGOT x1", slot(4).toString());
        assertEquals("RAW_IRON x1", slot(2).toString());
        assertTrue(saw("[Alice hears] BLOCK_FURNACE_FIRE_CRACKLE"));
        alice.click(2, new ItemStack(RAW_IRON, 7));
        // Once the lava bucket is used as fuel, an empty bucket is left in the fuel slot.
        alice.click(6, new ItemStack(LAVA_BUCKET, 1));
        server.tick(1600);
        assertEquals("BUCKET x1", slot(6).toString());
    }

    @Test
    void fuelLessModeNeedsNoFuelAndABlockedOutputPauses() throws Exception {
        cmd("pf open");
        alice.click(2, new ItemStack(RAW_IRON, 1));
        // Stone in the output blocks the ingot, so 300 ticks neither smelt the iron nor burn the
        // coal. A full stack of 64 ingots blocks it the same way.
        alice.click(4, new ItemStack(STONE, 1));
        alice.click(6, new ItemStack(COAL, 1));
        server.tick(300);
        assertEquals("RAW_IRON x1", slot(2).toString());
        assertEquals("COAL x1", slot(6).toString());
        alice.click(4, null);
        alice.click(4, new ItemStack(IRON_INGOT, 64));
        server.tick(300);
        assertEquals("RAW_IRON x1", slot(2).toString());

        alice.closeInventory();
        // The furnace is closed before the switch. With fuel-less on and the fuel slot emptied,
        // sand still becomes glass in 200 ticks, and the fuel readout reports the mode.
        setConfig("fuel-less: false", "fuel-less: true");
        cmd("pf open");
        alice.click(4, null);
        alice.click(6, null);
        alice.click(2, new ItemStack(SAND, 1));
        server.tick(200);
        assertEquals("GLASS x1", slot(4).toString());
        assertEquals("Fuel-less Mode: Enabled", server.plain(slot(5).getItemMeta().displayName()));
    }

    @Test
    void onlyInputFuelOutputAndOwnInventoryTakeClicksAndDrags() {
        cmd("pf open");
        // Slots 0, 3, 5 and 8 hold panes or readouts, so each refuses a placed item. Input slot 2
        // and slot 18 of alice's own inventory both accept one.
        for (int locked : new int[] {0, 3, 5, 8}) {
            alice.click(locked, new ItemStack(COBBLESTONE, 1));
            assertNotEquals(COBBLESTONE, slot(locked).getType());
        }
        alice.click(2, new ItemStack(COBBLESTONE, 1));
        alice.click(18, new ItemStack(STICK, 1));
        assertEquals("COBBLESTONE x1", slot(2).toString());
        assertEquals("STICK x1", alice.getInventory().getItem(18).toString());

        // A drag touching a locked slot is cancelled entirely, so the fuel slot stays empty. A
        // drag over fuel slot 6 and an inventory slot splits the two coal one each.
        alice.drag(new ItemStack(COAL, 2), Set.of(6, 5));
        assertNull(slot(6));
        alice.drag(new ItemStack(COAL, 2), Set.of(6, 10));
        assertEquals("COAL x1", slot(6).toString());
        assertEquals("COAL x1", alice.getInventory().getItem(10).toString());
    }

    @Test
    void contentsAreKeptOverCloseAndRestartUnlessSaveInventoryIsOff() throws Exception {
        cmd("pf open");
        alice.click(2, new ItemStack(RAW_IRON, 3));
        alice.click(6, new ItemStack(COAL, 2));
        // 50 of 200 ticks is 25%, and 1550 of the first coal's 1600 ticks remain with one coal
        // left. Closing and reopening must keep contents and progress, and so must a restart.
        server.tick(50);
        alice.closeInventory();
        cmd("pf open");
        assertEquals("RAW_IRON x3", slot(2).toString());
        assertEquals("COAL x1", slot(6).toString());
        assertEquals("Progress: 25%", server.plain(slot(3).getItemMeta().displayName()));
        assertEquals("Fuel: 1550 ticks", server.plain(slot(5).getItemMeta().displayName()));

        restart();
        cmd("pf open");
        assertEquals("RAW_IRON x3", slot(2).toString());
        assertEquals("Progress: 25%", server.plain(slot(3).getItemMeta().displayName()));

        // With save-inventory off, the input slot is empty when the furnace is next opened.
        setConfig("save-inventory: true", "save-inventory: false");
        alice.closeInventory();
        cmd("pf open");
        assertNull(slot(2));
    }
}
