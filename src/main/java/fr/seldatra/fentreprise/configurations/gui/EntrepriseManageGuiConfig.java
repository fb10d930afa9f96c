package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the entreprise management screen: only the common blocks, its buttons being actions.
 */
public class EntrepriseManageGuiConfig extends AbstractGuiConfiguration {

    public void load(Configuration configuration) {
        loadBlocks(configuration);
    }
}
