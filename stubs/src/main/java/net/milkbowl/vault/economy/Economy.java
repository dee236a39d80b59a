package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

// Stand-in for Vault's Economy: the calls PortableFurnace makes.
public interface Economy {
    double getBalance(OfflinePlayer player);

    void withdrawPlayer(OfflinePlayer player, double amount);
}
