// Stand-in for Vault's net.milkbowl.vault.economy.Economy: the server economy's player balances.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    /** Refused, the balance unchanged, when the player holds less than the amount. */
    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
