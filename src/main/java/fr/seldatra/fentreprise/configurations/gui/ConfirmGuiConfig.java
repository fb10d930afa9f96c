package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import org.bukkit.Material;
import org.bukkit.configuration.Configuration;

/**
 * Layout of the confirmation screen. The cancel button is a "return" block of the common blocks,
 * and the confirm button is read from the "confirm" section.
 */
public class ConfirmGuiConfig extends AbstractGuiConfiguration {
    private Barrier confirmBarrier;

    public void load(Configuration configuration) {
        loadBlocks(configuration);

        this.confirmBarrier = new Barrier(
                configuration.getInt("confirm.index"),
                Material.getMaterial(configuration.getString("confirm.material")),
                configuration.getString("confirm.title"),
                configuration.getStringList("confirm.description")
        );
    }

    public Barrier getConfirmBarrier() {
        return confirmBarrier;
    }
}
