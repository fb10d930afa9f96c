package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the screen for one member of the company (prime, fire, grade). Only the common blocks
 * are read; {Name} in gui.name is the member's name.
 */
public class EntrepriseMemberGuiConfig extends AbstractGuiConfiguration {

    public void load(Configuration configuration) {
        loadBlocks(configuration);
    }
}
