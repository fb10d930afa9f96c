package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the money history screen: the common blocks, and the slots, title and lore of each
 * history entry.
 */
public class MoneyHistoricGuiConfig extends AbstractGuiConfiguration {
    private List<Integer> moneyHistoricBlocks = new ArrayList<>();
    private String entrepriseTitle;
    private List<String> entrepriseDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        // The slots are filled in list order, one history entry each.
        this.moneyHistoricBlocks = loadSlots(configuration, "moneyHistoric.blocks");
        this.entrepriseTitle = configuration.getString("moneyHistoric.title");
        this.entrepriseDescription = configuration.getStringList("moneyHistoric.description");
    }

    public List<Integer> getMoneyHistoricBlocks() {
        return moneyHistoricBlocks;
    }

    public String getEntrepriseTitle() {
        return entrepriseTitle;
    }

    public List<String> getEntrepriseDescription() {
        return entrepriseDescription;
    }
}
