package org.bukkit;

import java.util.UUID;

// Stand-in for Paper's OfflinePlayer, the type Vault's economy takes.
public interface OfflinePlayer {
    UUID getUniqueId();

    long getLastLogin();
}
