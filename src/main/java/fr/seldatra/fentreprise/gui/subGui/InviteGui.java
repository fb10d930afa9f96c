/*
 * Shows the player's pending enterprise invitations as a paged chest menu whose item slots come
 * from the invite GUI configuration. The constructor fills the title placeholders and passes the
 * sizes to initGui. initializeItems then draws the current page and opens the menu. The click
 * handler works on the page counter inherited from the parent class. Next and previous buttons
 * change the page and redraw, the close button loads enterprise data off the main thread and
 * returns to the main enterprise menu, and a clicked invite opens an acceptance confirmation.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.InviteGuiConfig;
import fr.seldatra.fentreprise.enums.InterfaceType;
import fr.seldatra.fentreprise.gui.AbstractGui;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import it.unimi.dsi.fastutil.Pair;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InviteGui extends AbstractGui implements GuiInterface {

    /**
     * Invites in display order; page p shows the entries starting at (p - 1) times the number of
     * invite slots.
     */
    private final List<Invite> invites;
    private final InviteGuiConfig inviteGuiConfig;
    private final EntrepriseCommandManager entrepriseCommandManager;

    public InviteGui(FEntreprise plugin, List<Invite> invites, Player player, int page) {
        super(plugin, plugin.getConfigurationManager().getInviteGuiConfig(), player, page);

        this.inviteGuiConfig = plugin.getConfigurationManager().getInviteGuiConfig();

        this.invites = invites;
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();

        String titleInv = inviteGuiConfig.getNameGui();
        // {TotalPage} is the invite count divided by the slot count, rounded up, and never less
        // than 1. With 7 slots, 15 invites gives 14 / 7 + 1 = 3, and 0 invites gives -1 / 7 + 1 =
        // 1 because integer division truncates toward zero.
        titleInv = titleInv.replace("{Page}", String.valueOf(this.page)).replace("{TotalPage}", String.valueOf((this.invites.size() - 1) / inviteGuiConfig.getInviteBlocks().size() + 1));

        initGui(titleInv, inviteGuiConfig.getSize(), invites.size(), inviteGuiConfig.getInviteBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Every invite slot is emptied first, so a page with fewer invites than slots does not
        // keep items from the page shown before.
        inviteGuiConfig.getInviteBlocks().forEach(i -> inv.setItem(i, null));
        if(!invites.isEmpty()) {
            // Index of the first invite on this page is (page - 1) times the slot count; with 7
            // slots, page 2 starts at invite 7.
            int id = (inviteGuiConfig.getInviteBlocks().size() * page) - inviteGuiConfig.getInviteBlocks().size();
            for (int i : inviteGuiConfig.getInviteBlocks()) {
                inv.setItem(i, createGuiItem(invites.get(id)));
                id++;
                // Stops once the list runs out, leaving the remaining slots empty from the
                // clearing above.
                if (id >= invites.size()) {
                    break;
                }
            }
        }

        openInventory();
    }

    private ItemStack createGuiItem(Invite invite) {
        ItemStack item =  new ItemStack(invite.getMaterial());
        ItemMeta meta = item.getItemMeta();

        String title = inviteGuiConfig.getEntrepriseTitle();
        title = title.replace("{Name}", invite.getEntrepriseName());

        title = FormatUtil.format(title);

        List<String> listDescription = new ArrayList<>();


        for (String desc : inviteGuiConfig.getEntrepriseDescription()) {

            desc = desc.replace("{Name}", invite.getEntrepriseName());


            listDescription.add(FormatUtil.format(desc));
        }

        // Item meta can be null for some materials such as air; the item then keeps its plain
        // look.
        if (meta != null) {
            meta.setDisplayName(title);
            meta.setLore(listDescription);
            item.setItemMeta(meta);
        }

        return item;
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Ignores clicks that belong to any other inventory, so this handler acts only for the
        // menu it built.
        if (e.getInventory().getHolder() != this) return;
        if (e.getInventory() != inv) return;


        // Cancelling stops the player from taking or moving menu items; it happens before any
        // early return, so even empty-slot clicks are blocked.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        // ignore clicks on empty slots
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        for(Barrier next : inviteGuiConfig.getNextBlocks()) {
            // The condition reduces to page times slots being below the invite count, meaning
            // later invites exist. With 7 slots and 10 invites, page 1 gives 0 < 3 and advances,
            // while page 2 gives 7 < 3 and stays. The button also acts only while its material
            // differs from its replacement's.
            if(e.getRawSlot() == next.getIndex() && inviteGuiConfig.getInviteBlocks().size() * page - inviteGuiConfig.getInviteBlocks().size() < invites.size() - inviteGuiConfig.getInviteBlocks().size() && next.getMaterial() != next.getRemplacement().getMaterial()) {
                page++;
                initializeItems();

                return;
            }
        }

        for(Barrier previous : inviteGuiConfig.getPreviousBlocks()) {
            // Page 1 has no earlier page, so the previous button does nothing there.
            if(e.getRawSlot() == previous.getIndex() && page > 1){
                page--;
                initializeItems();

                return;
            }
        }

        for(Barrier close : inviteGuiConfig.getCloseBlocks()) {
            if(e.getRawSlot() == close.getIndex()) {
                inv.close();

                TaskChain<Entreprise> chain = FEntreprise.newChain();
                // Enterprise data is fetched on an async thread and the main menu is built in the
                // sync step, because TaskChain runs that step on the main server thread, where
                // Bukkit inventory calls belong.
                chain.asyncFirst(
                        () -> {
                            Entreprise entreprise =  entrepriseCommandManager.getEntreprise(player);
                            List<Entreprise> entreprises = entrepriseCommandManager.getAllEntreprise();

                            return Pair.of(entreprise, entreprises);
                        }
                ).sync(pair -> {
                    CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);

                    // The player's own enterprise becomes the main menu's current enterprise, and
                    // the full list is passed for display; the menu always reopens on page 1.
                    MainGui mainGui = new MainGui(plugin, pair.second(), pair.key(), player, 1);
                    mainGui.initializeItems();
                    issuerTarget.sendInfo(MessageKeys.SHOW_ENTREPRISE);

                    return null;
                }).execute();

                return;
            }
        }

        for(int i : inviteGuiConfig.getInviteBlocks()) {
            if(e.getRawSlot() == i) {

                int firstSlot = inviteGuiConfig.getInviteBlocks().get(0);
                // Row counts whole nine-slot rows below the first invite slot. The index drops two
                // slots per row, matching a layout whose invite slots skip two columns on each
                // row, and then adds the page offset.
                int row = (e.getRawSlot() - firstSlot ) / 9;

                // Example: first block 10, clicked slot 19, page 1 gives row = 1, so index = 9 + 0
                // - 2 = 7, the 8th invite.
                Invite invite = invites.get((e.getRawSlot() - firstSlot) + ((inviteGuiConfig.getInviteBlocks().size() * page) - inviteGuiConfig.getInviteBlocks().size()) - (row * 2));

                // The confirmation opens for the chosen invite with the accept-invitation type
                // before this inventory is closed.
                ConfirmGui confirmGui = new ConfirmGui(plugin, player, invite, 1, InterfaceType.ACCEPT_INVITATION);
                confirmGui.initializeItems();
                inv.close();



                return;
            }
        }
    }
}
