/*
 * Shows one enterprise's money transaction history as a paged menu of gold ingots, one per record.
 * The record list is read from the enterprise when the menu is built. The constructor fills the
 * title and sizes, and initializeItems draws the current page and opens it. Each item's title and
 * lore come from configured templates filled with translated transaction and money types, the
 * amount, the date and the player name. Page buttons redraw the menu, and the close button reloads
 * the enterprise by id off the main thread before reopening its management menu.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.MoneyHistoricGuiConfig;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.MoneyHistoric;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MoneyHistoricGui extends AbstractGuiWithEntreprise implements GuiInterface {
    /**
     * Taken from the enterprise given to the constructor; page p shows records starting at (p - 1)
     * times the slot count.
     */
    private final List<MoneyHistoric> moneyHistorics;
    private final MoneyHistoricGuiConfig moneyHistoricGuiConfig;
    private final EntrepriseCommandManager entrepriseCommandManager;

    public MoneyHistoricGui(FEntreprise plugin, Entreprise entreprise, Player player, int page) {
        super(plugin, plugin.getConfigurationManager().getMoneyHistoricGuiConfig(), player, page, entreprise);

        this.moneyHistoricGuiConfig = plugin.getConfigurationManager().getMoneyHistoricGuiConfig();
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();

        this.moneyHistorics = entreprise.getMoneyHistorics();

        String titleInv = moneyHistoricGuiConfig.getNameGui();
        // Same page count rule as the other menus: 9 records over 4 slots gives 8 / 4 + 1 = 3, and
        // no records still gives 1.
        titleInv = titleInv.replace("{Page}", String.valueOf(this.page)).replace("{TotalPage}", String.valueOf((this.moneyHistorics.size() - 1) / moneyHistoricGuiConfig.getMoneyHistoricBlocks().size() + 1));

        initGui(titleInv, moneyHistoricGuiConfig.getSize(), moneyHistorics.size(), moneyHistoricGuiConfig.getMoneyHistoricBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Slots are emptied first, so a short last page does not keep records from the page
        // before.
        moneyHistoricGuiConfig.getMoneyHistoricBlocks().forEach(i -> inv.setItem(i, null));
        if(!moneyHistorics.isEmpty()) {
            // Index of the page's first record; with 4 slots, page 2 starts at record 4.
            int id = moneyHistoricGuiConfig.getMoneyHistoricBlocks().size() * page - moneyHistoricGuiConfig.getMoneyHistoricBlocks().size();
            for (int i : moneyHistoricGuiConfig.getMoneyHistoricBlocks()) {
                inv.setItem(i, createGuiItem(moneyHistorics.get(id)));
                id++;
                if (id >= moneyHistorics.size()) {
                    break;
                }
            }
        }

        openInventory();
    }

    private ItemStack createGuiItem(MoneyHistoric moneyHistoric) {
        // Transaction and money types are looked up in the global translation maps and fall back
        // to their toString text when the map has no entry for them.
        String transactionType = plugin.getConfigurationManager().getGlobalConfig().getTransactionTypeTrad().getOrDefault(moneyHistoric.getTransactionType(), moneyHistoric.getTransactionType().toString());
        String moneyType = plugin.getConfigurationManager().getGlobalConfig().getMoneyTypeTrad().getOrDefault(moneyHistoric.getMoneyType(), moneyHistoric.getMoneyType().toString());

        ItemStack item =  new ItemStack(Material.GOLD_INGOT);
        ItemMeta meta = item.getItemMeta();

        String title = moneyHistoricGuiConfig.getMoneyHistoricTitle();
        title = title.replace("{MoneyType}", moneyType);
        title = title.replace("{TransactionType}", transactionType);
        title = title.replace("{Amount}", String.valueOf(moneyHistoric.getAmount()));
        // SimpleDateFormat.format takes the added value as a Date or a number of milliseconds and
        // renders it as day, month and year.
        title = title.replace("{Added}", new SimpleDateFormat("dd/MM/yyyy").format(moneyHistoric.getAdded()));
        // The name comes from the server's offline-player record for the stored UUID, so it is
        // looked up whether or not that player is online.
        title = title.replace("{PlayerName}", (Bukkit.getOfflinePlayer(moneyHistoric.getPlayerUUID()).getName()));

        title = FormatUtil.format(title);

        List<String> listDescription = new ArrayList<>();


        // Each description line receives the same five placeholders as the title before
        // formatting.
        for (String desc : moneyHistoricGuiConfig.getMoneyHistoricDescription()) {
            desc = desc.replace("{MoneyType}", moneyType);
            desc = desc.replace("{TransactionType}", transactionType);
            desc = desc.replace("{Amount}", String.valueOf(moneyHistoric.getAmount()));
            desc = desc.replace("{Added}", new SimpleDateFormat("dd/MM/yyyy").format(moneyHistoric.getAdded()));
            desc = desc.replace("{PlayerName}", (Bukkit.getOfflinePlayer(moneyHistoric.getPlayerUUID()).getName()));

            listDescription.add(FormatUtil.format(desc));
        }

        if (meta != null) {
            meta.setDisplayName(title);
            meta.setLore(listDescription);
            item.setItemMeta(meta);
        }

        return item;
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Clicks from any other inventory are ignored, so the handler acts only on this menu.
        if (e.getInventory().getHolder() != this) return;
        if (e.getInventory() != inv) return;


        // Cancelled before the empty-slot check, so no click can move items into or out of the
        // menu.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        // ignore clicks on empty slots
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        for(Barrier next : moneyHistoricGuiConfig.getNextBlocks()) {
            // Moves on only if page times slots is below the record count. With 4 slots and 6
            // records, page 1 advances (0 < 2) but page 2 does not (4 < 2 fails). The button's
            // material must also differ from its replacement's.
            if(e.getRawSlot() == next.getIndex() && moneyHistoricGuiConfig.getMoneyHistoricBlocks().size() * page - moneyHistoricGuiConfig.getMoneyHistoricBlocks().size() < moneyHistorics.size() - moneyHistoricGuiConfig.getMoneyHistoricBlocks().size() && next.getMaterial() != next.getRemplacement().getMaterial()) {
                page++;
                initializeItems();

                return;
            }
        }

        for(Barrier previous : moneyHistoricGuiConfig.getPreviousBlocks()) {
            if(e.getRawSlot() == previous.getIndex() && page > 1){
                page--;
                initializeItems();

                return;
            }
        }

        for(Barrier close : moneyHistoricGuiConfig.getCloseBlocks()) {
            if(e.getRawSlot() == close.getIndex()) {
                inv.close();

                TaskChain<Entreprise> chain = FEntreprise.newChain();
                // The enterprise is reloaded by id on an async thread, so the management menu
                // opens in the sync step with the data that load returns rather than the object
                // this menu holds.
                chain.asyncFirst(
                        () -> entrepriseCommandManager.getEntreprise(entreprise.getId())
                ).sync(entreprise -> {
                    CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);

                    EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, entreprise, 1);
                    entrepriseManageGui.initializeItems();
                    // The management menu is opened before the message is sent to the player.
                    issuerTarget.sendInfo(MessageKeys.SHOW_ENTREPRISE);

                    return null;
                }).execute();

                return;
            }
        }

        for(int i : moneyHistoricGuiConfig.getMoneyHistoricBlocks()) {
            if(e.getRawSlot() == i) {

                // History entries only display data, so a click on one does nothing beyond the
                // cancel above.
                return;
            }
        }

    }
}
