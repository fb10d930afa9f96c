package fr.seldatra.fentreprise.configurations;

import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.Configuration;

/**
 * What every screen layout holds: the slots of the common utilities, the inventory size and the
 * title.
 */
public abstract class AbstractGuiConfiguration {
    protected List<Barrier> barrierBlocks = new ArrayList<>();
    protected List<Barrier> previousBlocks = new ArrayList<>();
    protected List<Barrier> nextBlocks = new ArrayList<>();
    protected List<Barrier> closeBlocks = new ArrayList<>();
    protected List<Action> actionBlocks = new ArrayList<>();
    protected int size;
    protected String nameGui;

    /**
     * The slot indexes listed under path, in list order, for a layout's own list of items.
     */
    protected static List<Integer> loadSlots(Configuration configuration, String path) {
        List<Integer> slots = new ArrayList<>();
        for (Object index : (List<?>) configuration.get(path)) {
            slots.add(Integer.parseInt(String.valueOf(index)));
        }
        return slots;
    }

    /**
     * Reads the "block" section, where every key is a slot index that must parse as an int, and
     * gui.size and gui.name. Every list is rebuilt, so a reload replaces the old entries. A block
     * without "utility" throws, and an unknown utility is skipped.
     */
    protected void loadBlocks(Configuration configuration) {
        this.barrierBlocks = new ArrayList<>();
        this.previousBlocks = new ArrayList<>();
        this.nextBlocks = new ArrayList<>();
        this.closeBlocks = new ArrayList<>();
        this.actionBlocks = new ArrayList<>();

        for (String index : configuration.getConfigurationSection("block").getKeys(false)) {
            String path = "block." + index;
            String utility = configuration.getString(path + ".utility");

            if (utility.equalsIgnoreCase("barrier")) {
                this.barrierBlocks.add(loadBarrier(configuration, index, path, null));
            } else if (utility.equalsIgnoreCase("previous")) {
                this.previousBlocks.add(loadBarrier(configuration, index, path, null));
            } else if (utility.equalsIgnoreCase("next")) {
                // The replacement always exists, in the same slot. Without a "remplacement"
                // section its material is null, and the slot stays empty when there is no next
                // page.
                this.nextBlocks.add(loadBarrier(configuration, index, path, loadBarrier(configuration, index, path + ".remplacement", null)));
            } else if (utility.equalsIgnoreCase("close") || utility.equalsIgnoreCase("return")) {
                // "return" blocks land in closeBlocks, just like "close" blocks; each screen
                // decides where its close slots lead.
                this.closeBlocks.add(loadBarrier(configuration, index, path, null));
            } else if (utility.equalsIgnoreCase("action")) {
                // The replacement takes the same slot. Its own type is the one that acts when it
                // shows.
                Action remplacement = null;
                if (configuration.contains(path + ".remplacement")) {
                    remplacement = loadAction(configuration, index, path + ".remplacement", null);
                }
                this.actionBlocks.add(loadAction(configuration, index, path, remplacement));
            }
        }

        // A missing "gui.size" reads as 0.
        this.size = configuration.getInt("gui.size");
        this.nameGui = configuration.getString("gui.name");
    }

    private Barrier loadBarrier(Configuration configuration, String index, String path, Barrier remplacement) {
        return new Barrier(
                Integer.parseInt(index),
                Material.getMaterial(configuration.getString(path + ".material")),
                configuration.getString(path + ".title"),
                configuration.getStringList(path + ".description"),
                remplacement
        );
    }

    /**
     * An unknown or missing type throws, since ActionType.valueOf is case-sensitive.
     */
    private Action loadAction(Configuration configuration, String index, String path, Action remplacement) {
        return new Action(
                Integer.parseInt(index),
                Material.getMaterial(configuration.getString(path + ".material")),
                configuration.getString(path + ".title"),
                configuration.getStringList(path + ".description"),
                ActionType.valueOf(configuration.getString(path + ".type")),
                remplacement
        );
    }

    public List<Barrier> getBarrierBlocks() {
        return barrierBlocks;
    }

    public List<Barrier> getPreviousBlocks() {
        return previousBlocks;
    }

    public List<Barrier> getNextBlocks() {
        return nextBlocks;
    }

    public List<Barrier> getCloseBlocks() {
        return closeBlocks;
    }

    public List<Action> getActionBlocks() {
        return actionBlocks;
    }

    public int getSize() {
        return size;
    }

    public String getNameGui() {
        return nameGui;
    }
}
