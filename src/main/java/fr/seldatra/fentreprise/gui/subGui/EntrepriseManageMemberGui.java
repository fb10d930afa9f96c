/*
 * Builds a paged inventory of the company's members and routes clicks on it to other screens. The
 * constructor copies the members into a list and builds the title. initializeItems draws the
 * current page from that list and opens the inventory. onInventoryClick reads the same list and
 * the inherited page field: previous and next change the page and redraw, an action slot starts an
 * invitation, close goes back to EntrepriseManageGui, and a head opens EntrepriseMemberGui for
 * that member. Only the previous and next clicks change the page, and both drawing and click
 * mapping compute list indices from it.
 */
package fr.seldatra.fentreprise.gui.subGui;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageMembreGuiConfig;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Paged list of the company's members with their grade. A member opens the member screen, and an
 * action starts an invitation through the chat.
 */
public class EntrepriseManageMemberGui extends AbstractGuiWithEntreprise implements GuiInterface {

    /**
     * The configuration supplies the slot lists (members, previous, next, actions, close) and the
     * item texts used by drawing and by click handling.
     */
    private final EntrepriseManageMembreGuiConfig entrepriseManageMembreGuiConfig;
    /**
     * Taken once from the entreprise, so the items and the click handler read the same order.
     */
    private final List<Member> members;

    public EntrepriseManageMemberGui(final FEntreprise plugin, final Player player, final Entreprise entreprise, final int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseManageMembreGuiConfig(), player, page, entreprise);
        this.entrepriseManageMembreGuiConfig = plugin.getConfigurationManager().getEntrepriseManageMembreGuiConfig();
        // The order of the map's values is fixed here, so members added later only appear on a
        // newly built screen.
        this.members = new ArrayList<>(entreprise.getMembers().values());

        // Example for {TotalPage}: 15 members in 7 slots gives 14 / 7 + 1 = 3; with no members, -1
        // / 7 truncates to 0, so the title shows 1.
        String titleInv = entrepriseManageMembreGuiConfig.getNameGui();
        // TotalPage rounds up and is never below 1.
        titleInv = titleInv.replace("{Page}", String.valueOf(this.page)).replace("{TotalPage}", String.valueOf((this.members.size() - 1) / entrepriseManageMembreGuiConfig.getMemberBlocks().size() + 1));

        // The member count and the number of member slots are passed on for the inherited paging.
        initGui(titleInv, entrepriseManageMembreGuiConfig.getSize(), members.size(), entrepriseManageMembreGuiConfig.getMemberBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Every member slot is emptied first, so a shorter last page does not keep heads from the
        // page shown before.
        entrepriseManageMembreGuiConfig.getMemberBlocks().forEach(i -> inv.setItem(i, null));
        // Index of the first member on this page, blocks * (page - 1).
        int id = entrepriseManageMembreGuiConfig.getMemberBlocks().size() * page - entrepriseManageMembreGuiConfig.getMemberBlocks().size();
        // Slots are filled in configured order from that index, and the loop stops at the end of
        // the list: 10 members in 7 slots leave page 2 with three heads.
        for (int i : entrepriseManageMembreGuiConfig.getMemberBlocks()) {
            if (id >= members.size()) {
                break;
            }
            inv.setItem(i, createGuiItem(members.get(id)));
            id++;
        }
        initPrevious();
        initNext(members.size(), entrepriseManageMembreGuiConfig.getMemberBlocks().size());

        // The inventory is opened again on each page change, because previous and next call this
        // method.
        openInventory();
    }

    /**
     * Looks up the grade name once and fills {Name} and {Grade} in the title and in each
     * description line. It assumes that the member's grade id is a key of the entreprise's grades.
     */
    private ItemStack createGuiItem(Member member) {
        String grade = entreprise.getGrades().get(member.getGradeId()).getName();

        String title = entrepriseManageMembreGuiConfig.getMemberTitle();
        title = title.replace("{Name}", member.getPlayerName());
        title = title.replace("{Grade}", grade);

        List<String> description = new ArrayList<>();
        for (String desc : entrepriseManageMembreGuiConfig.getMemberDescription()) {
            desc = desc.replace("{Name}", member.getPlayerName());
            desc = desc.replace("{Grade}", grade);
            description.add(desc);
        }

        return createGuiItem(Material.PLAYER_HEAD, title, description);
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Each screen acts only on clicks in the inventory it built and holds.
        if (!(inv != null && inv.getHolder() == this)) {
            return;
        }
        if (e.getInventory() != inv) {
            return;
        }

        // The click is cancelled before any other check, so items cannot be taken out, even from
        // an empty slot or from a slot with no role.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        // On page 1 a click on a previous slot matches nothing here and falls through to the
        // remaining checks.
        for (final Barrier previous : entrepriseManageMembreGuiConfig.getPreviousBlocks()) {
            if (e.getRawSlot() == previous.getIndex() && page > 1) {
                page--;
                initializeItems();
                return;
            }
        }

        for (final Barrier next : entrepriseManageMembreGuiConfig.getNextBlocks()) {
            // Next works only while the pages shown so far do not cover the list: with 7 slots,
            // page 2 and 14 members, 14 < 14 is false, so there is no page 3.
            if (e.getRawSlot() == next.getIndex() && entrepriseManageMembreGuiConfig.getMemberBlocks().size() * page < members.size()) {
                page++;
                initializeItems();
                return;
            }
        }

        for (final Action action : entrepriseManageMembreGuiConfig.getActionBlocks()) {
            if (e.getRawSlot() == action.getIndex()) {
                switch (action.getType()) {
                    // The invite executor takes the player's next chat line as the invited name.
                    case MANAGE_MEMBER_INVITE -> {
                        // The company is recorded under the player's id before the command is
                        // dispatched, so the command can tell which company the invitation is for.
                        plugin.instanceInvite.put(player.getUniqueId(), entreprise);
                        Bukkit.dispatchCommand(player, "eti");
                        inv.close();
                    }
                }
                // Any click on an action slot ends here, even when its type has no case.
                return;
            }
        }

        for (final Barrier close : entrepriseManageMembreGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();
                EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, entreprise, 1);
                entrepriseManageGui.initializeItems();
                return;
            }
        }

        for (int index : entrepriseManageMembreGuiConfig.getMemberBlocks()) {
            if (e.getRawSlot() == index) {
                // Same mapping as the invitation and grade lists: slots run in rows of seven, nine
                // apart, so each row below the first skips two slots.
                int firstSlot = entrepriseManageMembreGuiConfig.getMemberBlocks().get(0);
                // Example: first slot 10, click on slot 20, seven slots per page, page 2. The row
                // is 10 / 9 = 1 and the index is 10 + 7 - 2 = 15, the second head of the second
                // row.
                int row = (e.getRawSlot() - firstSlot) / 9;
                Member member = members.get((e.getRawSlot() - firstSlot) + (entrepriseManageMembreGuiConfig.getMemberBlocks().size() * page - entrepriseManageMembreGuiConfig.getMemberBlocks().size()) - (row * 2));

                inv.close();
                // The member screen gets the same entreprise object and the chosen member.
                EntrepriseMemberGui entrepriseMemberGui = new EntrepriseMemberGui(plugin, player, entreprise, member, 1);
                entrepriseMemberGui.initializeItems();
                return;
            }
        }
    }
}
