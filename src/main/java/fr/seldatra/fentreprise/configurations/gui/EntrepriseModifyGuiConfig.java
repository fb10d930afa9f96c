package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the screen that edits a company's name, tag and material, for a creation or a
 * modification. Only the common blocks are read; the actions carry the placeholders.
 */
public class EntrepriseModifyGuiConfig extends AbstractGuiConfiguration {

    public void load(Configuration configuration) {
        loadBlocks(configuration);
    }
}
