package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the grade list: the common blocks, and the slots, title and lore of each grade.
 */
public class EntrepriseManageGradeGuiConfig extends AbstractGuiConfiguration {
    private List<Integer> gradeBlocks = new ArrayList<>();
    private String gradeTitle;
    private List<String> gradeDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        // The click handler maps a slot back to a grade by rows of seven slots, nine apart (10-16,
        // 19-25, ...).
        this.gradeBlocks = loadSlots(configuration, "grade.blocks");
        this.gradeTitle = configuration.getString("grade.title");
        this.gradeDescription = configuration.getStringList("grade.description");
    }

    public List<Integer> getGradeBlocks() {
        return gradeBlocks;
    }

    public String getGradeTitle() {
        return gradeTitle;
    }

    public List<String> getGradeDescription() {
        return gradeDescription;
    }
}
