/*
 * Reads the amount menu's layout from a Bukkit configuration and sorts each slot under "block"
 * into a list by its "utility" text. The "barrier", "return"/"close", "amount" and "confirm"
 * entries go to separate lists, and only "amount" slots carry a number. The menu size and title
 * come from "gui.size" and "gui.name". Each call to load rebuilds every list from scratch, so it
 * can be called again to reload.
 */
package fr.seldatra.fentreprise.configurations.gui;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;
import fr.seldatra.fentreprise.objects.gui.AmountBarrier;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.Configuration;

public class AmountGuiConfig extends AbstractGuiConfiguration {
    /**
     * Slots whose utility is "amount"; each keeps the integer read from its own "amount" key.
     */
    private List<AmountBarrier> amountBarriers = new ArrayList<>();
    /**
     * Slots whose utility is "confirm", exposed through getConfirmBarriers.
     */
    private List<Barrier> confirmBarriers = new ArrayList<>();

    /**
     * Clears every list first so entries from an earlier load do not carry over; the previous,
     * next and action lists are cleared but not filled here.
     */
    public void load(Configuration configuration) {
        this.amountBarriers = new ArrayList<>();
        this.barrierBlocks = new ArrayList<>();
        this.previousBlocks = new ArrayList<>();
        this.nextBlocks = new ArrayList<>();
        this.closeBlocks = new ArrayList<>();
        this.confirmBarriers = new ArrayList<>();
        this.actionBlocks = new ArrayList<>();

        // Each key under "block" is a slot index and must parse as an integer; entries whose
        // utility matches none of the cases below are skipped.
        for (String index : configuration.getConfigurationSection("block").getKeys(false)) {
            // The utility match ignores case, so "Barrier" and "BARRIER" both land here.
            if (configuration.getString("block." + index + ".utility").equalsIgnoreCase("barrier")) {
                Barrier barrier = new Barrier(
                        Integer.parseInt(index),
                        Material.getMaterial(configuration.getString("block." + index + ".material")),
                        configuration.getString("block." + index + ".title"),
                        configuration.getStringList("block." + index + ".description")
                );
                this.barrierBlocks.add(barrier);
            } else if (configuration.getString("block." + index + ".utility").equalsIgnoreCase("return")) {
                Barrier barrier = new Barrier(
                        Integer.parseInt(index),
                        Material.getMaterial(configuration.getString("block." + index + ".material")),
                        configuration.getString("block." + index + ".title"),
                        configuration.getStringList("block." + index + ".description")
                );
                // A "return" utility is stored in the same close list as "close", so the two are
                // treated alike.
                this.closeBlocks.add(barrier);
            } else if (configuration.getString("block." + index + ".utility").equalsIgnoreCase("amount")) {
                // For example, key "13" with utility "amount" and amount 100 becomes an
                // AmountBarrier in slot 13 holding 100; a missing amount key reads as 0.
                AmountBarrier barrier = new AmountBarrier(
                        Integer.parseInt(index),
                        Material.getMaterial(configuration.getString("block." + index + ".material")),
                        configuration.getString("block." + index + ".title"),
                        configuration.getStringList("block." + index + ".description"),
                        configuration.getInt("block." + index + ".amount")
                );
                this.amountBarriers.add(barrier);
            } else if (configuration.getString("block." + index + ".utility").equalsIgnoreCase("confirm")) {
                Barrier barrier = new Barrier(
                        Integer.parseInt(index),
                        Material.getMaterial(configuration.getString("block." + index + ".material")),
                        configuration.getString("block." + index + ".title"),
                        configuration.getStringList("block." + index + ".description")
                );
                this.confirmBarriers.add(barrier);
            } else if (configuration.getString("block." + index + ".utility").equalsIgnoreCase("close")) {
                Barrier barrier = new Barrier(
                        Integer.parseInt(index),
                        Material.getMaterial(configuration.getString("block." + index + ".material")),
                        configuration.getString("block." + index + ".title"),
                        configuration.getStringList("block." + index + ".description")
                );
                this.closeBlocks.add(barrier);
            }

        }

        // Size and title are read after all blocks and do not depend on them.
        this.size = configuration.getInt("gui.size");
        this.nameGui = configuration.getString("gui.name");
    }

    public List<Barrier> getConfirmBarriers() {
        return confirmBarriers;
    }

    public List<AmountBarrier> getAmountBarriers() {
        return amountBarriers;
    }
}
