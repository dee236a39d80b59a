package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Paper's PluginManager: event handlers found by @EventHandler, and the plugins present.
public class PluginManager {
    private record Handler(Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Set<String> enabled;

    public PluginManager(Set<String> enabled) {
        this.enabled = enabled;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned and the plugin argument is ignored, whereas Paper also
        // registers non-public annotated methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public void unregisterAll() {
        handlers.clear();
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /**
     * Handlers run in registration order, ignoring EventHandler priority and ignoreCancelled,
     * unlike Paper, which sorts by priority.
     */
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                Bukkit.getServer().print("[Server] SEVERE: Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.listener.getClass().getSimpleName() + ": " + cause
                        + " at " + cause.getStackTrace()[0]);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
