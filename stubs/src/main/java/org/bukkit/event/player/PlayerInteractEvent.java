package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

// Stand-in for Paper's PlayerInteractEvent: a click with the item in the given hand.
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final EquipmentSlot hand;

    /**
     * Paper's event also gives the item, clicked block and face.
     */
    public PlayerInteractEvent(Player player, Action action, EquipmentSlot hand) {
        this.player = player;
        this.action = action;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
