package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

// Stand-in for Paper's Player: what the plugin calls, plus the acts (click, drag, use) a client would send.
public class Player implements HumanEntity, CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final World world;
    private boolean sneaking;
    private InventoryView view;
    private ItemStack cursor;
    private String actionBar;
    private final long lastLogin = System.currentTimeMillis();

    public Player(String name, boolean op, World world) {
        this.name = name;
        this.op = op;
        this.world = world;
        // The offline-mode id, so a player keeps it across restarts.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public long getLastLogin() {
        return lastLogin;
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    @Override
    public boolean hasPermission(String node) {
        Boolean explicit = permissions.get(node);
        if (explicit != null) {
            return explicit;
        }
        String fallback = Bukkit.getServer().permissionDefault(node);
        // Only the true and op defaults work here; Paper also honours not op, which gives the
        // permission to non-ops, and it grants child permissions.
        return fallback.equals("true") || (fallback.equals("op") && op);
    }

    @Override
    public void sendMessage(Component message) {
        Bukkit.getServer().print("[" + name + "] " + Bukkit.getServer().plain(message));
    }

    public void sendActionBar(Component message) {
        String text = Bukkit.getServer().plain(message);
        // Printed only when the text changes; Paper sends every action bar to the client.
        if (!text.equals(actionBar)) {
            actionBar = text;
            Bukkit.getServer().print("[" + name + " action bar] " + text);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + " hears] " + sound);
    }

    public Location getLocation() {
        // A fixed point; Paper gives the player's real position.
        return new Location(0, 64, 0);
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public ItemStack getItemOnCursor() {
        // Null when empty; Paper gives an AIR stack instead.
        return cursor;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory);
        return view;
    }

    public void closeInventory() {
        InventoryView closing = view;
        if (closing != null) {
            view = null;
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closing));
        }
    }

    /** The open view, or the player's own crafting view when none is open, as the game gives. */
    public InventoryView getOpenInventory() {
        // Built anew on each call with an empty five-slot top; Paper's is a lasting view over the
        // player's real crafting grid.
        return view != null ? view : new InventoryView(this, new Inventory(null, 5, Component.text("Crafting")));
    }

    public void use(Action action, EquipmentSlot hand) {
        Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(this, action, hand));
    }

    /** A left click on a raw slot of the open view with the given stack (or nothing) on the cursor. */
    public void click(int rawSlot, ItemStack onCursor) {
        InventoryView clicked = requireView();
        Inventory inventory = clicked.getInventory(rawSlot);
        cursor = onCursor;
        InventoryClickEvent event = new InventoryClickEvent(clicked, rawSlot);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        int slot = clicked.convertSlot(rawSlot);
        ItemStack item = inventory.getItem(slot);
        if (cursor != null && item != null && item.getType() == cursor.getType()) {
            int moved = Math.min(cursor.getAmount(), item.getMaxStackSize() - item.getAmount());
            item.setAmount(item.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            cursor = cursor.getAmount() > 0 ? cursor : null;
        } else {
            inventory.setItem(slot, cursor);
            cursor = item;
        }
    }

    /** Spreads a stack evenly over raw slots of the open view; what does not fit stays on the cursor. */
    public void drag(ItemStack stack, Set<Integer> rawSlots) {
        InventoryView dragged = requireView();
        rawSlots.forEach(dragged::getInventory);
        cursor = stack;
        InventoryDragEvent event = new InventoryDragEvent(dragged, new LinkedHashSet<>(rawSlots));
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        int each = stack.getAmount() / rawSlots.size();
        int left = stack.getAmount();
        for (int raw : rawSlots) {
            Inventory inventory = dragged.getInventory(raw);
            int slot = dragged.convertSlot(raw);
            ItemStack item = inventory.getItem(slot);
            if (item == null && each > 0) {
                inventory.setItem(slot, new ItemStack(stack.getType(), each));
                left -= each;
            } else if (item.getType() == stack.getType()) {
                int moved = Math.min(each, item.getMaxStackSize() - item.getAmount());
                item.setAmount(item.getAmount() + moved);
                left -= moved;
            }
        }
        cursor = left > 0 ? new ItemStack(stack.getType(), left) : null;
    }

    private InventoryView requireView() {
        if (view == null) {
            throw new IllegalStateException(name + " has no open view");
        }
        return view;
    }
}
