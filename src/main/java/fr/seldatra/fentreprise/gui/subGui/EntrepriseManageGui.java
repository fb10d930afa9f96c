/*
 * The management menu for one enterprise, from which a member opens the money, member, grade,
 * modify, leave, upgrade, destroy and money-history screens. Every click is checked against the
 * grade of the clicking player, found through the enterprise's member map and then its grade map.
 * A click that fails the check gets a no-permission message. Screens that need fresh data reload
 * the enterprise asynchronously and build the next menu on the main thread, and the close slot
 * goes back to the main menu.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGuiConfig;
import fr.seldatra.fentreprise.enums.GradeActionType;
import fr.seldatra.fentreprise.enums.InterfaceType;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import it.unimi.dsi.fastutil.Pair;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class EntrepriseManageGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private EntrepriseManageGuiConfig entrepriseManageGuiConfig;
    private EntrepriseCommandManager entrepriseCommandManager;
    private ModifyType modifyType;

    public EntrepriseManageGui(final FEntreprise plugin, final Player player, final Entreprise entreprise, final int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseManageGuiConfig(), player, page, entreprise);
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        this.entrepriseManageGuiConfig = plugin.getConfigurationManager().getEntrepriseManageGuiConfig();

        // The third argument passes the number of non-air materials known to the plugin. The
        // fourth is the count of configured action blocks.
        initGui(entrepriseManageGuiConfig.getNameGui(), entrepriseManageGuiConfig.getSize(), plugin.getMaterialsNoAir().size(), entrepriseManageGuiConfig.getActionBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Opening the inventory is also the redraw used after the page number changes.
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

        // Cancelled before any branch, so the player can never take items out of this menu.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        // With no enterprise set, no action can look up the player's grade, so every click is
        // ignored.
        if (entreprise == null) {
            return;
        }

        // Used to send the permission and upgrade messages to the clicking player.
        final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);

        // Example: on page 2 a previous click sets page to 1 and reopens the menu. On page 1 the
        // condition fails and the loop moves on.
        for (final Barrier previous : entrepriseManageGuiConfig.getPreviousBlocks()) {
            if (e.getRawSlot() == previous.getIndex() && page > 1) {
                page--;
                initializeItems();
                return;
            }
        }

        for (final Action action : entrepriseManageGuiConfig.getActionBlocks()) {
            if (e.getRawSlot() == action.getIndex()) {

                switch (action.getType()) {
                    case MANAGE_MONEY -> {
                        // The player's member entry gives a grade id, and that grade's flag
                        // decides access. The member entry is looked up again on the next line to
                        // pass on to AmountGui.
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanManageMoneyBank()) {
                            Member member = entreprise.getMembers().get(player.getUniqueId());
                            // A right click opens the remove-money screen and a left click opens
                            // the add-money screen. Any other click type closes the menu and opens
                            // nothing.
                            inv.close();
                            if (e.isRightClick()) {
                                AmountGui amountGui = new AmountGui(plugin, player, entreprise, member, 1, InterfaceType.REMOVE_MONEY);
                                amountGui.initializeItems();
                            } else if (e.isLeftClick()) {
                                AmountGui amountGui = new AmountGui(plugin, player, entreprise, member, 1, InterfaceType.ADD_MONEY);
                                amountGui.initializeItems();
                            }
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case MANAGE_MEMBER -> {
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanManageMember()) {
                            inv.close();
                            // The enterprise is reloaded before the member menu is built. The
                            // lambda's entreprise is the fresh copy, not the field.
                            TaskChain<Entreprise> chain = FEntreprise.newChain();
                            chain
                                    .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                                    .sync(entreprise -> {
                                        EntrepriseManageMemberGui entrepriseManageMemberGui = new EntrepriseManageMemberGui(plugin, player, entreprise, 1);
                                        entrepriseManageMemberGui.initializeItems();
                                        return null;
                                    })
                                    .execute();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case MANAGE_GRADE -> {
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanManageGrade()) {
                            inv.close();
                            TaskChain<Entreprise> chain = FEntreprise.newChain();
                            chain
                                    .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                                    .sync(entreprise -> {
                                        // Opens the grade list in SET mode, on page 1.
                                        EntrepriseManageGradeGui entrepriseManageGradeGui = new EntrepriseManageGradeGui(plugin, player, entreprise, GradeActionType.SET, 1);
                                        entrepriseManageGradeGui.initializeItems();
                                        return null;
                                    })
                                    .execute();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case MODIFY -> {
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanModifyEntreprise()) {
                            // Unlike the member and grade branches, this one does not close the
                            // current menu before the reload.
                            TaskChain<Entreprise> chain = FEntreprise.newChain();
                            chain
                                    .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                                    .sync(entreprise -> {
                                        EntrepriseModifyGui entrepriseModifyGui = new EntrepriseModifyGui(plugin, ModifyType.MODIFY, player, entreprise, 1);
                                        entrepriseModifyGui.initializeItems();
                                        return null;
                                    })
                                    .execute();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case LEAVE -> {
                        // Leaving is refused to owner grades, which have the DESTROY action
                        // instead.
                        if (!entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isOwner()) {
                            ConfirmGui confirmGui = new ConfirmGui(plugin, player, entreprise, entreprise.getMembers().get(player.getUniqueId()), 1, InterfaceType.LEAVE);
                            confirmGui.initializeItems();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case UPGRADE -> {
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isCanModifyEntreprise()) {
                            // Two checks: the grade must be allowed to modify the enterprise, and
                            // canUpgrade must pass. Each failure sends its own message.
                            if (entrepriseCommandManager.canUpgrade(entreprise)) {
                                ConfirmGui confirmGui = new ConfirmGui(plugin, player, entreprise, entreprise.getMembers().get(player.getUniqueId()), 1, InterfaceType.UPGRADE);
                                confirmGui.initializeItems();
                            } else {
                                issuerTarget.sendInfo(MessageKeys.CANNOT_UPGRADE);
                            }
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case DESTROY -> {
                        // Only an owner grade reaches the confirmation screen for destroying the
                        // enterprise.
                        if (entreprise.getGrades().get(entreprise.getMembers().get(player.getUniqueId()).getGradeId()).isOwner()) {
                            ConfirmGui confirmGui = new ConfirmGui(plugin, player, entreprise, entreprise.getMembers().get(player.getUniqueId()), 1, InterfaceType.DESTROY);
                            confirmGui.initializeItems();
                        } else {
                            issuerTarget.sendInfo(MessageKeys.NO_PERMISSION);
                        }
                    }
                    case MONEY_HISTORIC -> {
                        TaskChain<Entreprise> chain = FEntreprise.newChain();
                        chain
                                .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                                .sync(entreprise -> {
                                    // Checked on the reloaded copy. If there is no history,
                                    // nothing opens and this menu stays as it is.
                                    if (!entreprise.getMoneyHistorics().isEmpty()) {
                                        inv.close();
                                        MoneyHistoricGui moneyHistoricGui = new MoneyHistoricGui(plugin, entreprise, player, 1);
                                        moneyHistoricGui.initializeItems();
                                    }
                                    return null;
                                })
                                .execute();
                    }
                }
                // Returns after any matched action slot, even one whose type has no case, so the
                // close barriers are never checked for that slot.
                return;
            }
        }

        for (final Barrier close : entrepriseManageGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();

                TaskChain<Entreprise> chain = FEntreprise.newChain();
                chain
                        .asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(player), entrepriseCommandManager.getAllEntreprise()))
                        .sync((pair) -> {
                            MainGui mainGui = new MainGui(plugin, pair.second(), pair.key(), player, 1);
                            mainGui.initializeItems();
                            return null;
                        })
                        .execute();
                return;
            }
        }
    }
}
