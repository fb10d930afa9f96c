package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.Configuration;

/**
 * Layout of the invitations screen: the common blocks, and the slots, title and lore of each
 * inviting entreprise.
 */
public class InviteGuiConfig extends AbstractGuiConfiguration {
    private List<Integer> inviteBlocks = new ArrayList<>();
    private String entrepriseTitle;
    private List<String> entrepriseDescription = new ArrayList<>();

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        // The click handler maps a slot back to an invite by rows of seven slots, nine apart
        // (10-16, 19-25, ...).
        this.inviteBlocks = loadSlots(configuration, "invite.blocks");
        this.entrepriseTitle = configuration.getString("invite.title");
        this.entrepriseDescription = configuration.getStringList("invite.description");
    }

    public List<Integer> getInviteBlocks() {
        return inviteBlocks;
    }

    public String getEntrepriseTitle() {
        return entrepriseTitle;
    }

    public List<String> getEntrepriseDescription() {
        return entrepriseDescription;
    }
}
