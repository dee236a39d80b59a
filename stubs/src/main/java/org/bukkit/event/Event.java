package org.bukkit.event;

// Stand-in for Paper's Event and Cancellable in one: every event here can be cancelled.
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
