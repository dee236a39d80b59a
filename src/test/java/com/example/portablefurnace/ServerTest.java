/*
 * Base class for the plugin tests. Before each test it builds a fresh server in a JUnit temporary
 * folder, loads the plugin into it and lets one player join; after each test the server stops. The
 * helpers read the player's open view and the server's output list.
 */
package com.example.portablefurnace;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin from its plugin.yml into the stand-in server, as a server does, with one player. */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    PortableFurnace plugin;
    Player alice;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, false);
        plugin = (PortableFurnace) server.load(getClass().getClassLoader());
        alice = server.join("Alice", false);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * The folder stays the same, so saved files survive while the server, plugin and player are
     * replaced by new objects.
     */
    void restart() throws Exception {
        server.stop();
        start();
    }

    void cmd(String line) {
        server.dispatchCommand(alice, line);
    }

    boolean saw(String line) {
        return server.output.contains(line);
    }

    String title() {
        return alice.getOpenInventory().getTitle();
    }

    ItemStack slot(int slot) {
        return alice.getOpenInventory().getTopInventory().getItem(slot);
    }

    /** The slot's item, its name and lore, as the player reads them. */
    String shown(int slot) {
        // The result looks like "BOOK x1 Smelting Overview | Total Items Smelted: 0", with each
        // lore line joined by " | ". An item without lore gives only its type and name.
        ItemMeta meta = slot(slot).getItemMeta();
        return slot(slot) + " " + server.plain(meta.displayName()) + (meta.lore() == null ? ""
                : meta.lore().stream().map(server::plain).collect(Collectors.joining(" | ", " | ", "")));
    }

    File data(String name) {
        return new File(folder, "plugins/PortableFurnace/" + name);
    }

    void setConfig(String from, String to) throws IOException {
        // This is a plain text replace, so if from does not appear, the file is written back
        // unchanged before the reload.
        Files.writeString(data("config.yml").toPath(), Files.readString(data("config.yml").toPath()).replace(from, to));
        plugin.reload();
    }
}
