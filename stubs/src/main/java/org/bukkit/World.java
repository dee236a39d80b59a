package org.bukkit;

// Stand-in for Paper's World: particles are printed where they would be seen.
public class World {
    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print("[particle] " + particle + " x" + count + " at " + location);
    }
}
