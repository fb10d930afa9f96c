package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the main screen: the common blocks, and the slots, title and lore of the listed
 * entreprises.
 */
public class MainGuiConfig extends AbstractGuiConfiguration {
    private List<Integer> entrepriseBlocks = new ArrayList<>();
    private String entrepriseTitle;
    private List<String> entrepriseDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        // The slots are filled in list order, one entreprise each.
        this.entrepriseBlocks = loadSlots(configuration, "entreprise.blocks");
        this.entrepriseTitle = configuration.getString("entreprise.title");
        this.entrepriseDescription = configuration.getStringList("entreprise.description");
    }

    public List<Integer> getEntrepriseBlocks() {
        return entrepriseBlocks;
    }

    public String getEntrepriseTitle() {
        return entrepriseTitle;
    }

    public List<String> getEntrepriseDescription() {
        return entrepriseDescription;
    }
}
