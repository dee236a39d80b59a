package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;

// Stand-in for Paper's InventoryView: raw slots 0..size-1 are the top inventory, then the player's
// rows 9-35, then the hotbar 0-8.
public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Component title() {
        return top.getTitle();
    }

    public String getTitle() {
        return PlainTextComponentSerializer.plainText().serialize(title());
    }

    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= top.getSize() + 36) {
            throw new IllegalArgumentException("slot " + rawSlot + " is out of range 0-" + (top.getSize() + 35));
        }
        return rawSlot < top.getSize() ? top : player.getInventory();
    }

    public int convertSlot(int rawSlot) {
        int own = rawSlot - top.getSize();
        // Paper's own crafting view puts armour at raw slots 5-8; here those slots map straight
        // into the player's rows.
        return own < 0 ? rawSlot : own < 27 ? own + 9 : own - 27;
    }
}
