package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Paper's BukkitRunnable: runs on the stand-in server's ticks.
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(this, delay, period);
        return task;
    }

    public void cancel() {
        task.cancel();
    }
}
