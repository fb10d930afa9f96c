/*
 * Looks up the Economy that Vault has registered when the manager is built and keeps it for
 * getEconomy, which the screens use to check and withdraw money.
 */
package fr.seldatra.fentreprise.managers;

import fr.seldatra.fentreprise.FEntreprise;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Finds the economy that Vault serves, once, when the plug-in enables.
 */
public class VaultIntegrationManager {

    /**
     * Set only in the constructor; the same provider is returned for the plugin's whole lifetime.
     */
    private Economy economy;

    public VaultIntegrationManager(FEntreprise plugin) {
        RegisteredServiceProvider<Economy> registration = plugin.getServer().getServicesManager().getRegistration(Economy.class);
        // Requires an economy provider to be registered with Vault before this constructor runs;
        // otherwise getRegistration gives null.
        economy = registration.getProvider();
    }

    public Economy getEconomy() {
        return economy;
    }
}
