package fr.seldatra.fentreprise.managers;

import fr.seldatra.fentreprise.FEntreprise;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Finds the economy that Vault serves, once, when the plug-in enables.
 */
public class VaultIntegrationManager {

    private Economy economy;

    public VaultIntegrationManager(FEntreprise plugin) {
        RegisteredServiceProvider<Economy> registration = plugin.getServer().getServicesManager().getRegistration(Economy.class);

        // Without an economy plug-in behind Vault, getEconomy returns null.
        if (registration != null) {
            economy = registration.getProvider();
        } else {
            plugin.getLogger().severe("Error : no economy found through Vault !");
        }
    }

    public Economy getEconomy() {
        return economy;
    }
}
