package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the member list. The "member" section gives the slots of the list (rows of seven, nine
 * apart, as the click handler maps them) and the title and description of each member, where
 * {Name} is the player's name and {Grade} the name of the member's grade.
 */
public class EntrepriseManageMembreGuiConfig extends AbstractGuiConfiguration {
    private List<Integer> memberBlocks = new ArrayList<>();
    private String memberTitle;
    private List<String> memberDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        this.memberBlocks = loadSlots(configuration, "member.blocks");
        this.memberTitle = configuration.getString("member.title");
        this.memberDescription = configuration.getStringList("member.description");
    }

    public List<Integer> getMemberBlocks() {
        return memberBlocks;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public List<String> getMemberDescription() {
        return memberDescription;
    }
}
