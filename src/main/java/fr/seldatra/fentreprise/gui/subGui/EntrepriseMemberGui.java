/*
 * Shows the action screen for one member, whose items come from its configuration; initializeItems
 * only opens it. Clicking an action slot hands the same entreprise and member to another screen:
 * AmountGui in PRIME mode, ConfirmGui in FIRE mode, or the grade list in MEMBER_UPDATE mode. The
 * prime and grade actions first check the clicking player's grade flags, and a refusal sends
 * NO_PERMISSION and leaves this screen open. Close rebuilds the member list at page 1 from this
 * entreprise object.
 */
package fr.seldatra.fentreprise.gui.subGui;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseMemberGuiConfig;
import fr.seldatra.fentreprise.enums.GradeActionType;
import fr.seldatra.fentreprise.enums.InterfaceType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Screen for one member: a prime, firing, or a new grade. The prime and the grade depend on the
 * clicking player's grade, read from this GUI's entreprise copy as the management menu does.
 */
public class EntrepriseMemberGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private final EntrepriseMemberGuiConfig entrepriseMemberGuiConfig;
    /**
     * The member every action applies to; it is handed unchanged to the next screen.
     */
    private final Member member;

    public EntrepriseMemberGui(final FEntreprise plugin, final Player player, final Entreprise entreprise, final Member member, final int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseMembreGuiConfig(), player, page, entreprise);
        this.entrepriseMemberGuiConfig = plugin.getConfigurationManager().getEntrepriseMembreGuiConfig();
        this.member = member;

        // The title gets the member's name. The count 0 means no paged list is drawn, and the
        // number of action slots is passed as the page size.
        initGui(entrepriseMemberGuiConfig.getNameGui().replace("{Name}", member.getPlayerName()), entrepriseMemberGuiConfig.getSize(), 0, entrepriseMemberGuiConfig.getActionBlocks().size());
    }

    @Override
    public void initializeItems() {
        // No per-member items are drawn on this screen; it only opens the inventory.
        openInventory();
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if (!(inv != null && inv.getHolder() == this)) {
            return;
        }
        if (e.getInventory() != inv) {
            return;
        }

        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        // Fetched once per click for the permission messages.
        final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);

        for (final Action action : entrepriseMemberGuiConfig.getActionBlocks()) {
            if (e.getRawSlot() == action.getIndex()) {
                switch (action.getType()) {
                    case MEMBER_PRIME -> {
                        // The chain runs from the clicking player's member entry to its grade id
                        // and then its grade. It assumes that the player is a member of this
                        // entreprise and that the grade exists.
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanManageSalary()) {
                            inv.close();
                            AmountGui amountGui = new AmountGui(plugin, player, entreprise, member, 1, InterfaceType.PRIME);
                            amountGui.initializeItems();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case MEMBER_FIRE -> {
                        // No grade flag is checked for firing here; the confirmation screen gets
                        // this member with type FIRE.
                        ConfirmGui confirmGui = new ConfirmGui(plugin, player, entreprise, member, 1, InterfaceType.FIRE);
                        confirmGui.initializeItems();
                    }
                    case MANAGE_MEMBER_GRADE -> {
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanManageGrade()) {
                            inv.close();
                            // MEMBER_UPDATE tells the grade list that a chosen grade applies to
                            // this member.
                            EntrepriseManageGradeGui entrepriseManageGradeGui = new EntrepriseManageGradeGui(plugin, player, entreprise, GradeActionType.MEMBER_UPDATE, member, 1);
                            entrepriseManageGradeGui.initializeItems();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                }
                // Any click on an action slot ends here, so the close slots are checked only for
                // other slots.
                return;
            }
        }

        for (final Barrier close : entrepriseMemberGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();
                EntrepriseManageMemberGui entrepriseManageMemberGui = new EntrepriseManageMemberGui(plugin, player, entreprise, 1);
                entrepriseManageMemberGui.initializeItems();
                return;
            }
        }
    }
}
