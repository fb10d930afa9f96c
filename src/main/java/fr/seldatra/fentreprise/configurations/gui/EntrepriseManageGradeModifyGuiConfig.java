package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the grade editor: only the common blocks, its fields and flags being actions.
 */
public class EntrepriseManageGradeModifyGuiConfig extends AbstractGuiConfiguration {

    public void load(Configuration configuration) {
        loadBlocks(configuration);
    }
}
