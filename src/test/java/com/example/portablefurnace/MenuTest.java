/*
 * Drives the plugin's menu screens as alice, through the menu command and inventory clicks, and
 * checks each screen by its title and by the text of the items it shows. Most button presses go
 * through menuButton, which reopens the main menu first, so slot numbers refer to the main menu's
 * layout. Money is set on the server's economy before the shop opens. Statistics are changed on
 * the PlayerStats object the plugin's manager returns, so the views show those changes.
 */
package com.example.portablefurnace;

import static org.junit.jupiter.api.Assertions.*;

import com.example.portablefurnace.stats.PlayerStats;

import org.junit.jupiter.api.Test;

/** The main menu, the upgrade shop, and the achievements and statistics views. */
class MenuTest extends ServerTest {

    /**
     * Reopening first makes the slot a main-menu button whatever view was showing before.
     */
    private void menuButton(int slot) {
        cmd("pf menu");
        alice.click(slot, null);
    }

    @Test
    void mainMenuButtonsOpenTheirViewsAndNothingIsTaken() {
        cmd("pf menu");
        // Output is cleared only after opening, so the empty check covers just the click on slot
        // 0. That click must leave the menu open, put nothing on the cursor and send no message.
        server.output.clear();
        alice.click(0, null);
        assertNull(alice.getItemOnCursor());
        assertEquals("Portable Furnace Menu", title());
        assertTrue(server.output.isEmpty(), server.output::toString);
        // Slot 13 is pressed from the menu still open above; the later buttons need menuButton
        // because each view replaces the menu.
        alice.click(13, null);
        assertNull(alice.getItemOnCursor());
        assertEquals("Furnace Upgrades", title());
        menuButton(11);
        assertEquals("Portable Furnace", title());
        menuButton(15);
        assertEquals("Furnace Achievements", title());
        menuButton(22);
        assertEquals("Furnace Statistics", title());
    }

    @Test
    void upgradesAreBoughtWithEnoughMoneyOnly() {
        // 9000 pays for one 5000 upgrade but not two. The click on 29 charges nothing, and the
        // click on 11 takes 5000, leaving 4000. The purchase then closes the shop, leaving the
        // player's own Crafting view.
        server.economy.setBalance(alice, 9000);
        menuButton(13);
        alice.click(29, null);
        assertEquals(9000, server.economy.getBalance(alice));
        alice.click(11, null);
        assertEquals(4000, server.economy.getBalance(alice));
        assertTrue(saw("[Alice] You purchased the Speed Upgrade!"));
        assertEquals("Crafting", title());

        // 3999 is one short of the 4000 price named in the message, so the purchase is refused,
        // nothing is taken and the shop stays open.
        server.economy.setBalance(alice, 3999);
        menuButton(13);
        alice.click(15, null);
        assertTrue(saw("[Alice] You don't have enough money! Need: $4000"));
        assertEquals(3999, server.economy.getBalance(alice));
        assertEquals("Furnace Upgrades", title());
    }

    @Test
    void backButtonsReturnToTheMenu() {
        // Slot 26 must act as the back button in the shop, achievements and statistics views
        // alike.
        for (int view : new int[] {13, 15, 22}) {
            menuButton(view);
            alice.click(26, null);
            assertEquals("Portable Furnace Menu", title());
        }
    }

    @Test
    void statisticsViewShowsTheStatsAndRefreshesWhileOpen() {
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(alice);
        // One fuel used and no items smelted: the overview reads zero, and First Smelt shows 0/1.
        stats.incrementFuelUsed();
        menuButton(22);
        assertEquals("BOOK x1 Smelting Overview | Total Items Smelted: 0 | Smelting Time: 00:00:00 | Average Speed: 0.0 items/min",
                shown(10));
        assertTrue(shown(16).contains("| First Smelt: 0/1 |"), shown(16));
        // Session time is matched by pattern because some seconds may have passed since login.
        assertTrue(shown(31).matches("CLOCK x1 Current Session \\| Session Time: 00:00:0\\d \\|.*"), shown(31));
        stats.incrementItemsSmelted();
        stats.addSmeltingTime(1200);
        // One item and 1200 ticks are added while the view is open. 1200 ticks at 20 per second is
        // one minute, so the view shows 00:01:00 and 1 item in 1 minute, 1.0 items/min. One item
        // per one fuel gives 1.0 items per fuel. Ticking 20 lets the open view refresh without
        // reopening it.
        server.tick(20);
        assertEquals("BOOK x1 Smelting Overview | Total Items Smelted: 1 | Smelting Time: 00:01:00 | Average Speed: 1.0 items/min",
                shown(10));
        assertTrue(shown(16).contains("| First Smelt: ✓ |"), shown(16));
        assertEquals("COAL x1 Fuel Statistics | Total Fuel Used: 1 | Efficiency Rating: ★★☆☆☆ | Items per Fuel: 1.0", shown(14));
    }

    @Test
    void achievementsShowReachedOnesAndCountsAgainstThresholds() {
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(alice);
        // 150 items passes the 1 and 100 thresholds but not 1000 or 10000. The first two therefore
        // show as unlocked, and the last two show 150 against their threshold.
        for (int i = 0; i < 150; i++) {
            stats.incrementItemsSmelted();
        }
        menuButton(15);
        assertEquals("GOLDEN_APPLE x1 First Smelt | Smelt 1 item | ✓ Unlocked", shown(10));
        assertEquals("GOLDEN_APPLE x1 Apprentice | Smelt 100 items | ✓ Unlocked", shown(12));
        assertEquals("GRAY_DYE x1 Expert | Smelt 1000 items | Progress: 150/1000", shown(14));
        assertEquals("GRAY_DYE x1 Master | Smelt 10000 items | Progress: 150/10000", shown(16));
    }
}
