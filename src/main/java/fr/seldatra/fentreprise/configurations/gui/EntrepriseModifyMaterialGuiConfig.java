package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the material picker. The "material" section gives the slots of the list (rows of seven,
 * nine apart, as the click handler maps them) and the title and description of each material,
 * where {Material} is the material's name.
 */
public class EntrepriseModifyMaterialGuiConfig extends AbstractGuiConfiguration {
    private List<Integer> materialBlocks = new ArrayList<>();
    private String materialTitle;
    private List<String> materialDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        this.materialBlocks = loadSlots(configuration, "material.blocks");
        this.materialTitle = configuration.getString("material.title");
        this.materialDescription = configuration.getStringList("material.description");
    }

    public List<Integer> getMaterialBlocks() {
        return materialBlocks;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public List<String> getMaterialDescription() {
        return materialDescription;
    }
}
