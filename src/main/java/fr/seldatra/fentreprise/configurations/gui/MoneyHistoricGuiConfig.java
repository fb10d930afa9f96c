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
    private String moneyHistoricTitle;
    private List<String> moneyHistoricDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        // The slots are filled in list order, one history entry each.
        this.moneyHistoricBlocks = loadSlots(configuration, "moneyHistoric.blocks");
        this.moneyHistoricTitle = configuration.getString("moneyHistoric.title");
        this.moneyHistoricDescription = configuration.getStringList("moneyHistoric.description");
    }

    public List<Integer> getMoneyHistoricBlocks() {
        return moneyHistoricBlocks;
    }

    public String getMoneyHistoricTitle() {
        return moneyHistoricTitle;
    }

    public List<String> getMoneyHistoricDescription() {
        return moneyHistoricDescription;
    }
}
