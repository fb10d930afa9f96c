/*
 * Lists all enterprises as a paged menu and offers configured action buttons for creating an
 * enterprise, viewing invitations or managing the player's own enterprise. The constructor fills
 * the title and sizes, and initializeItems draws the current page and the page buttons, then opens
 * the menu. Clicks are matched against next, previous, close, enterprise and action slots in that
 * order, and the first match ends the handler. Actions that need stored data load it on an async
 * thread and open the next menu in the sync step.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.MainGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import it.unimi.dsi.fastutil.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainGui extends AbstractGuiWithEntreprise implements GuiInterface {

    /**
     * All enterprises in display order, paged by the number of enterprise slots.
     */
    private final List<Entreprise> entreprises;
    private final MainGuiConfig mainGuiConfig;
    private final EntrepriseCommandManager entrepriseCommandManager;

    public MainGui(FEntreprise plugin, List<Entreprise> entreprises, Entreprise entreprise, Player player, int page) {
        super(plugin, plugin.getConfigurationManager().getMainGuiConfig(), player, page, entreprise);

        this.mainGuiConfig = plugin.getConfigurationManager().getMainGuiConfig();
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        this.entreprises = entreprises;

        String titleInv = mainGuiConfig.getNameGui();
        // Same page count rule as the other paged menus: 20 enterprises over 7 slots gives 19 / 7
        // + 1 = 3 pages, and an empty list still shows 1.
        titleInv = titleInv.replace("{Page}", String.valueOf(this.page)).replace("{TotalPage}", String.valueOf((this.entreprises.size() - 1) / mainGuiConfig.getEntrepriseBlocks().size() + 1));

        initGui(titleInv, mainGuiConfig.getSize(), entreprises.size(), mainGuiConfig.getEntrepriseBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Clearing the slots first stops a short last page from showing enterprises left over from
        // the previous page.
        mainGuiConfig.getEntrepriseBlocks().forEach(i -> inv.setItem(i, null));
        if(!entreprises.isEmpty()) {
            // Offset of the page's first enterprise: with 7 slots, page 3 starts at index 14.
            int id = mainGuiConfig.getEntrepriseBlocks().size() * page - mainGuiConfig.getEntrepriseBlocks().size();
            for (int i : mainGuiConfig.getEntrepriseBlocks()) {
                inv.setItem(i, createGuiItem(entreprises.get(id)));
                id++;
                if (id >= entreprises.size()) {
                    break;
                }
            }
        }
        // Page buttons are set after the items, and initNext is given the total count and the
        // per-page count.
        initPrevious();
        initNext(entreprises.size(), mainGuiConfig.getEntrepriseBlocks().size());

        openInventory();
    }

    private ItemStack createGuiItem(Entreprise entreprise) {
        // The stored item is cloned, so renaming and relabelling it here does not change the
        // enterprise's own item stack.
        ItemStack item =  entreprise.getItemStack().clone();
        ItemMeta meta = item.getItemMeta();

        String title = mainGuiConfig.getEntrepriseTitle();
        title = title.replace("{Name}", entreprise.getName());
        title = title.replace("{Level}", String.valueOf(entreprise.getLevel()));
        title = title.replace("{TAG}", entreprise.getTag());
        // Creation time is passed to Date as epoch milliseconds and shown as day, month and year,
        // with two digits for day and month.
        title = title.replace("{Creation}", new SimpleDateFormat("dd/MM/yyyy").format(new Date(entreprise.getDateCreation())));
        title = title.replace("{Money}", String.valueOf(entreprise.getMoney()));

        title = FormatUtil.format(title);

        List<String> listDescription = new ArrayList<>();


        // Every description line gets the same placeholders as the title, then colour formatting,
        // in configured order.
        for (String desc : mainGuiConfig.getEntrepriseDescription()) {

            desc = desc.replace("{Name}", entreprise.getName());
            desc = desc.replace("{TAG}", entreprise.getTag());
            desc = desc.replace("{Level}", String.valueOf(entreprise.getLevel()));
            desc = desc.replace("{Creation}", new SimpleDateFormat("dd/MM/yyyy").format(new Date(entreprise.getDateCreation())));
            desc = desc.replace("{Money}", String.valueOf(entreprise.getMoney()));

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
        // Both the holder and the exact inventory must be this menu's, so clicks in other menus
        // are ignored.
        if (e.getInventory().getHolder() != this) return;
        if (e.getInventory() != inv) return;


        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        // ignore clicks on empty slots
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        for(Barrier next : mainGuiConfig.getNextBlocks()) {
            // Advances only when page times slots is below the enterprise count and the button's
            // material differs from its replacement's. With 7 slots and 14 enterprises, page 2
            // gives 7 < 7, which is false, so the last full page has no next page.
            if(e.getRawSlot() == next.getIndex() && mainGuiConfig.getEntrepriseBlocks().size() * page - mainGuiConfig.getEntrepriseBlocks().size() < entreprises.size() - mainGuiConfig.getEntrepriseBlocks().size() && next.getMaterial() != next.getRemplacement().getMaterial()) {
                page++;
                initializeItems();

                return;
            }
        }

        for(Barrier previous : mainGuiConfig.getPreviousBlocks()) {
            if(e.getRawSlot() == previous.getIndex() && page > 1){
                page--;
                initializeItems();

                return;
            }
        }

        for(Barrier close : mainGuiConfig.getCloseBlocks()) {
            if(e.getRawSlot() == close.getIndex()) {
                // Closing only shuts the inventory; no other menu is opened.
                inv.close();

                return;
            }
        }

        for(int i : mainGuiConfig.getEntrepriseBlocks()) {
            // Enterprise entries are display-only, so a click on one ends the handler before the
            // action checks.
            if(e.getRawSlot() == i) {

                return;
            }
        }

        for(Action action : mainGuiConfig.getActionBlocks()) {
            if(e.getRawSlot() == action.getIndex()) {
                ActionType actionType;

                // With no current enterprise, or no replacement configured, the slot runs its base
                // action; otherwise it runs the replacement's action. One slot can therefore offer
                // different actions to players with and without an enterprise.
                if(entreprise == null || action.getRemplacement() == null) {
                    actionType = action.getType();
                }else {
                    actionType = action.getRemplacement().getType();
                }

                // Action types without a case here leave the switch, and the loop goes on to the
                // next action slot.
                switch (actionType) {
                    case CREATE -> {
                        // The Vault balance check only tests that the player can afford the
                        // configured price before the creation form opens; otherwise the player is
                        // told the required amount.
                        if(plugin.getVaultIntegrationManager().getEconomy().has(player, plugin.getConfigurationManager().getGlobalConfig().getEntreprisePrice())) {
                            // The creation form opens on a placeholder enterprise built here with
                            // id -1 and the current time as its creation date, and this menu is
                            // closed after the form opens.
                            EntrepriseModifyGui entrepriseModifyGui = new EntrepriseModifyGui(plugin, ModifyType.CREATE, player, new Entreprise(-1, "Aucun", "A", Material.GOLD_BLOCK, 0.00, 1, new Date().getTime(), null, 0), 1);
                            entrepriseModifyGui.initializeItems();
                            inv.close();
                        }else {
                            CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.ENTREPRISE_CREATE_NOENOUGH_MONEY, "{Amount}", String.valueOf(plugin.getConfigurationManager().getGlobalConfig().getEntreprisePrice()));
                        }

                        return;
                    }

                    case INVITE -> {
                        // This menu closes before the query starts, so the player sees no menu
                        // until the invite list has loaded.
                        inv.close();

                        // Invitations for the player's UUID are queried off the main thread, and
                        // the invite menu opens on page 1 in the sync step.
                        TaskChain<List<Invite>> chain = FEntreprise.newChain();
                        chain.asyncFirst(
                                () -> entrepriseCommandManager.getInviteWithPlayerUUID(player.getUniqueId())
                        ).sync(invites -> {

                            InviteGui inviteGui = new InviteGui(plugin, invites, player, 1);
                            inviteGui.initializeItems();

                            return null;
                        }).execute();

                        return;
                    }
                    case MANAGE -> {
                        TaskChain<Entreprise> chain = FEntreprise.newChain();
                        chain.asyncFirst(
                                () -> {
                                    // These lambda locals shadow the fields with the same names;
                                    // pair.key() is the freshly loaded enterprise, not the field,
                                    // and that is what the manage menu receives.
                                    Entreprise entreprise =  entrepriseCommandManager.getEntreprise(player);
                                    List<Entreprise> entreprises = entrepriseCommandManager.getAllEntreprise();

                                    return Pair.of(entreprise, entreprises);
                                }
                        ).sync(pair -> {

                            EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, pair.key(), 1);
                            entrepriseManageGui.initializeItems();

                            return null;
                        }).execute();

                        // The inventory is closed right after scheduling, without waiting for the
                        // async load to finish.
                        inv.close();

                        return;
                    }
                }
            }
        }
    }
}
