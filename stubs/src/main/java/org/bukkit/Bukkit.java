package org.bukkit;

import java.util.Iterator;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;

// Stand-in for Paper's Bukkit: static access to the one running stand-in server.
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * This replaces any server already set, whereas Bukkit's setServer throws once a server is
     * set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    public static Iterator<Recipe> recipeIterator() {
        return server.recipes.iterator();
    }
}
