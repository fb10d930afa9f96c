package fr.seldatra.fentreprise.gui;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;
import fr.seldatra.fentreprise.configurations.GlobalConfig;
import fr.seldatra.fentreprise.managers.commandManagers.CommandManager;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Base of every screen. The screen holds its own inventory and listens to every click, so each
 * click handler must check that the click is on this screen's inventory.
 */
public abstract class AbstractGui implements InventoryHolder, Listener {

    protected final FEntreprise plugin;
    protected final AbstractGuiConfiguration abstractGuiConfiguration;
    protected final Player player;
    protected int page;
    protected Inventory inv;
    protected final CommandManager commandManager;
    protected final GlobalConfig globalConfig;

    /**
     * Builds nothing: the subclass calls initGui once its own fields are set, since the items are
     * made by its createGuiItem. The listener stays registered after the screen closes.
     */
    protected AbstractGui(FEntreprise plugin, AbstractGuiConfiguration abstractGuiConfiguration, Player player, int page) {
        this.plugin = plugin;
        this.abstractGuiConfiguration = abstractGuiConfiguration;
        this.player = player;
        this.page = page;
        this.commandManager = plugin.getCommandManager();
        this.globalConfig = plugin.getConfigurationManager().getGlobalConfig();

        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Makes the inventory and places the layout's blocks in this order: barriers, close buttons,
     * actions, previous, next. A later block overwrites an earlier one in the same slot.
     */
    protected void initGui(String title, int size, int itemCount, int blocksPerPage) {
        inv = Bukkit.createInventory(this, size, FormatUtil.format(title));

        initBarrier();

        for (Barrier close : abstractGuiConfiguration.getCloseBlocks()) {
            inv.setItem(close.getIndex(), createGuiItem(close.getMaterial(), close.getTitle(), close.getDescription()));
        }

        initAction();
        initPrevious();
        initNext(itemCount, blocksPerPage);
    }

    protected void initAction() {
        for (Action action : abstractGuiConfiguration.getActionBlocks()) {
            inv.setItem(action.getIndex(), createGuiItem(action.getMaterial(), action.getTitle(), action.getDescription()));
        }
    }

    public void initBarrier() {
        for (Barrier barrier : abstractGuiConfiguration.getBarrierBlocks()) {
            inv.setItem(barrier.getIndex(), createGuiItem(barrier.getMaterial(), barrier.getTitle(), barrier.getDescription()));
        }
    }

    /**
     * Shown on every page. The click handlers only go back while page is above 1.
     */
    public void initPrevious() {
        for (Barrier previous : abstractGuiConfiguration.getPreviousBlocks()) {
            inv.setItem(previous.getIndex(), createGuiItem(previous.getMaterial(), previous.getTitle(), previous.getDescription()));
        }
    }

    /**
     * Shows the next button while items lie beyond this page. Otherwise the slot shows the
     * replacement, or is emptied when the replacement has no material. With 14 blocks, 15 items
     * show next on page 1 and not on page 2.
     */
    public void initNext(int itemCount, int blocksPerPage) {
        for (Barrier next : abstractGuiConfiguration.getNextBlocks()) {
            if (page * blocksPerPage < itemCount) {
                inv.setItem(next.getIndex(), createGuiItem(next.getMaterial(), next.getTitle(), next.getDescription()));
            } else if (next.getRemplacement().getMaterial() != null) {
                inv.setItem(next.getIndex(), createGuiItem(next.getRemplacement().getMaterial(), next.getRemplacement().getTitle(), next.getRemplacement().getDescription()));
            } else {
                inv.setItem(next.getIndex(), null);
            }
        }
    }

    public void openInventory() {
        player.openInventory(inv);
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public ItemStack createGuiItem(final Material material, final String name, final List<String> description) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();

        final List<String> descriptions = new ArrayList<>();
        for (String desc : description) {
            descriptions.add(FormatUtil.format(desc));
        }

        // Bukkit gives no meta for AIR, so such an item is returned without a name or lore.
        if (meta != null) {
            meta.setDisplayName(FormatUtil.format(name));
            meta.setLore(descriptions);
            item.setItemMeta(meta);
        }
        return item;
    }
}
