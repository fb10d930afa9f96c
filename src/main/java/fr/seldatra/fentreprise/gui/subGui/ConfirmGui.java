/*
 * Each constructor stores only the fields its operation needs, leaving the others null or 0, then
 * builds the inventory through initGui without showing it. initializeItems must follow: it adds
 * the confirm button and opens the screen. onInventoryClick is the only place work happens. It
 * drops clicks on other screens, checks the confirm slot before the close slots, and on confirm
 * runs one branch per InterfaceType. Vault money moves on the main thread. Store work runs in the
 * async step of a TaskChain, and the player's message comes in its sync step.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.ConfirmGuiConfig;
import fr.seldatra.fentreprise.enums.InterfaceType;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Invite;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.Prime;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Asks the player to confirm one operation, named by the InterfaceType, and carries it out on
 * confirm. Cancel goes back to the screen the operation came from.
 */
public class ConfirmGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private final ConfirmGuiConfig confirmGuiConfig;
    private final InterfaceType interfaceType;
    private Member member;
    private int amount;
    private Prime prime;
    private Invite invite;

    /**
     * For ADD_MONEY and REMOVE_MONEY.
     */
    public ConfirmGui(FEntreprise plugin, Player player, Entreprise entreprise, Member member, int amount, int page, InterfaceType interfaceType) {
        super(plugin, plugin.getConfigurationManager().getConfirmConfig(), player, page, entreprise);
        this.confirmGuiConfig = plugin.getConfigurationManager().getConfirmConfig();
        this.interfaceType = interfaceType;
        this.member = member;
        this.amount = amount;
        // With itemCount 0, the test page * blocksPerPage < itemCount in initNext never holds for
        // a non-negative page, so every next slot shows its replacement or is emptied.
        initGui(confirmGuiConfig.getNameGui(), confirmGuiConfig.getSize(), 0, confirmGuiConfig.getActionBlocks().size());
    }

    /**
     * For PRIME; the member is the one who receives the prime.
     */
    public ConfirmGui(FEntreprise plugin, Player player, Entreprise entreprise, Member member, Prime prime, int page, InterfaceType interfaceType) {
        // amount stays 0 here; the PRIME branch reads the sum from prime.getAmount() instead.
        super(plugin, plugin.getConfigurationManager().getConfirmConfig(), player, page, entreprise);
        this.confirmGuiConfig = plugin.getConfigurationManager().getConfirmConfig();
        this.interfaceType = interfaceType;
        this.member = member;
        this.prime = prime;
        initGui(confirmGuiConfig.getNameGui(), confirmGuiConfig.getSize(), 0, confirmGuiConfig.getActionBlocks().size());
    }

    /**
     * For LEAVE, UPGRADE and DESTROY (the member is the player) and FIRE (the member is fired).
     */
    public ConfirmGui(FEntreprise plugin, Player player, Entreprise entreprise, Member member, int page, InterfaceType interfaceType) {
        super(plugin, plugin.getConfigurationManager().getConfirmConfig(), player, page, entreprise);
        this.confirmGuiConfig = plugin.getConfigurationManager().getConfirmConfig();
        this.interfaceType = interfaceType;
        this.member = member;
        initGui(confirmGuiConfig.getNameGui(), confirmGuiConfig.getSize(), 0, confirmGuiConfig.getActionBlocks().size());
    }

    /**
     * For ACCEPT_INVITATION; there is no entreprise, so the placeholders get their fallbacks.
     */
    public ConfirmGui(FEntreprise plugin, Player player, Invite invite, int page, InterfaceType interfaceType) {
        // entreprise and member stay null, which the ACCEPT_INVITATION branches never read; they
        // use invite and player only.
        super(plugin, plugin.getConfigurationManager().getConfirmConfig(), player, page, null);
        this.confirmGuiConfig = plugin.getConfigurationManager().getConfirmConfig();
        this.interfaceType = interfaceType;
        this.invite = invite;
        initGui(confirmGuiConfig.getNameGui(), confirmGuiConfig.getSize(), 0, confirmGuiConfig.getActionBlocks().size());
    }

    /**
     * The confirm button is set after initGui has placed the common blocks, so it overwrites any
     * of them configured in the same slot.
     */
    @Override
    public void initializeItems() {
        Barrier confirm = confirmGuiConfig.getConfirmBarrier();
        inv.setItem(confirm.getIndex(), createGuiItem(confirm.getMaterial(), confirm.getTitle(), confirm.getDescription()));
        openInventory();
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Every ConfirmGui stays registered as a listener, so each click on any inventory reaches
        // every instance; these two checks keep only clicks on this screen's own inventory.
        if (inv == null || inv.getHolder() != this) {
            return;
        }
        if (e.getInventory() != inv) {
            return;
        }
        // The click is cancelled before the empty-slot check, so no item on this screen can be
        // taken or moved, even on clicks that do nothing.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        // A click on an empty slot does nothing, so a confirm or close block whose material is AIR
        // or missing can never be used.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        // The issuer is built here on the main thread and captured by the sync steps below, which
        // send the messages after the store work.
        final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);

        // The confirm slot is tested first, so if a close block shares its index, the click
        // confirms and the close loop is never reached.
        if (e.getRawSlot() == confirmGuiConfig.getConfirmBarrier().getIndex()) {
            final Economy economy = plugin.getVaultIntegrationManager().getEconomy();

            // Refusals known on the main thread leave the screen open and change nothing.
            switch (interfaceType) {
                // Only ADD_MONEY and DESTROY are checked here. Every other type passes straight to
                // the work, since the switch has no default.
                case ADD_MONEY -> {
                    if (!economy.has(player, amount)) {
                        issuerTarget.sendInfo(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(amount));
                        return;
                    }
                }
                case DESTROY -> {
                    if (!economy.has(player, globalConfig.getEntrepriseDestructionCost())) {
                        issuerTarget.sendInfo(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(globalConfig.getEntrepriseDestructionCost()));
                        return;
                    }
                }
            }

            // The screen closes before any chain starts, so a second click cannot run the same
            // operation again from this screen.
            inv.close();

            // The player's money moves on the main thread, the store's off it, and the message is
            // sent once the store work is done.
            switch (interfaceType) {
                // Example with amount 500: the player's balance drops by 500 now; later, off the
                // main thread, the company's money rises by 500 and an IN entry of 500 is
                // recorded.
                case ADD_MONEY -> {
                    economy.withdrawPlayer(player, amount);
                    TaskChain<Void> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        entrepriseCommandManager.updateEntrepriseMoney(entreprise, amount);
                        entrepriseCommandManager.addMoneyHistorique(entreprise.getId(), player.getUniqueId(), amount, MoneyType.OTHER, TransactionType.IN, true);
                        return null;
                    }).sync(result -> {
                        issuerTarget.sendInfo(MessageKeys.ADD_BALANCE);
                        return null;
                    }).execute();
                }
                case REMOVE_MONEY -> {
                    TaskChain<Void> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        entrepriseCommandManager.updateEntrepriseMoney(entreprise, -amount);
                        // The history stores the positive amount; the direction comes from
                        // TransactionType, OUT here and IN for ADD_MONEY.
                        entrepriseCommandManager.addMoneyHistorique(entreprise.getId(), player.getUniqueId(), amount, MoneyType.OTHER, TransactionType.OUT, true);
                        return null;
                    }).sync(result -> {
                        // The deposit sits in the sync step, so the player is paid only after the
                        // async step has updated the company's money.
                        economy.depositPlayer(player, amount);
                        issuerTarget.sendInfo(MessageKeys.REMOVE_BALANCE);
                        return null;
                    }).execute();
                }
                case PRIME -> {
                    // The bank is read again, since it may have changed since the amount was
                    // chosen. The prime itself is paid to the member by the hourly run.
                    TaskChain<Boolean> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        // The test is strictly below, so a bank equal to the prime is allowed.
                        // With a bank of 500 and a prime of 500, the bank drops to 0. With a bank
                        // of 300, false is returned and nothing is changed.
                        if (entrepriseCommandManager.getEntreprise(entreprise.getId()).getMoney() < prime.getAmount()) {
                            return false;
                        }
                        entrepriseCommandManager.updateEntrepriseMoney(entreprise, -prime.getAmount());
                        entrepriseCommandManager.givePrime(prime);
                        return true;
                    }).sync(given -> {
                        if (given) {
                            issuerTarget.sendInfo(MessageKeys.GIVE_PRIME_SUCCESS);
                        } else {
                            issuerTarget.sendInfo(MessageKeys.GIVE_PRIME_FAILED);
                        }
                        return null;
                    }).execute();
                }
                case LEAVE -> {
                    TaskChain<Void> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        // member is the player here, as set by the constructor used for LEAVE.
                        entrepriseCommandManager.leaveEntreprise(member);
                        return null;
                    }).sync(result -> {
                        issuerTarget.sendInfo(MessageKeys.LEAVE);
                        return null;
                    }).execute();
                }
                case FIRE -> {
                    TaskChain<Void> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        // member is the one being fired, not the player who clicked.
                        entrepriseCommandManager.fireMember(member);
                        return null;
                    }).sync(result -> {
                        issuerTarget.sendInfo(MessageKeys.MEMBER_FIRE);
                        return null;
                    }).execute();
                }
                case UPGRADE -> {
                    TaskChain<Void> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        entrepriseCommandManager.makeUpgrade(entreprise);
                        return null;
                    }).sync(result -> {
                        issuerTarget.sendInfo(MessageKeys.MAKE_UPGRADE);
                        return null;
                    }).execute();
                }
                case DESTROY -> {
                    // The destruction cost is read from globalConfig again, and the withdrawal
                    // happens on the main thread before the store work begins.
                    economy.withdrawPlayer(player, globalConfig.getEntrepriseDestructionCost());
                    TaskChain<Void> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        entrepriseCommandManager.destroyEntreprise(entreprise);
                        return null;
                    }).sync(result -> {
                        issuerTarget.sendInfo(MessageKeys.DESTROY);
                        return null;
                    }).execute();
                }
                case ACCEPT_INVITATION -> {
                    // The company is read from the store to count its members against the maximum
                    // of its level.
                    TaskChain<Boolean> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        Entreprise invitingEntreprise = entrepriseCommandManager.getEntreprise(invite.getEntrepriseId());
                        // The limit is the maxMembers of the entry for the company's current
                        // level. For example, with a limit of 5, a company of 5 members refuses
                        // the invitation and one of 4 accepts it.
                        if (invitingEntreprise.getMembers().size() >= plugin.getConfigurationManager().getLevelConfig().getLevels().get(invitingEntreprise.getLevel()).getMaxMembers()) {
                            return false;
                        }
                        entrepriseCommandManager.acceptInvite(player, invite);
                        return true;
                    }).sync(accepted -> {
                        if (accepted) {
                            issuerTarget.sendInfo(MessageKeys.ACCEPT_INVITATION);
                        } else {
                            issuerTarget.sendInfo(MessageKeys.TOO_MANY_MEMBER);
                        }
                        return null;
                    }).execute();
                }
            }
            // Returning here keeps a confirm click from also being tested against the close slots.
            return;
        }

        // closeBlocks holds both "close" and "return" blocks, so either one cancels. The first
        // matching slot ends the handler.
        for (Barrier close : confirmGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();

                // Each cancel reopens the previous screen at page 1, whatever this screen's page
                // is. Any InterfaceType not listed only closes the screen.
                switch (interfaceType) {
                    case ADD_MONEY, REMOVE_MONEY, PRIME -> {
                        // member and interfaceType are passed on so the amount screen can build
                        // this same confirmation again.
                        AmountGui amountGui = new AmountGui(plugin, player, entreprise, member, 1, interfaceType);
                        amountGui.initializeItems();
                    }
                    case LEAVE, UPGRADE, DESTROY -> {
                        EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, entreprise, 1);
                        entrepriseManageGui.initializeItems();
                    }
                    case FIRE -> {
                        EntrepriseMemberGui entrepriseMemberGui = new EntrepriseMemberGui(plugin, player, entreprise, member, 1);
                        entrepriseMemberGui.initializeItems();
                    }
                    case ACCEPT_INVITATION -> {
                        // The invitations are read again from the store, off the main thread, and
                        // the invite screen is built in the sync step from that fresh list.
                        TaskChain<List<Invite>> chain = FEntreprise.newChain();
                        chain.asyncFirst(
                                () -> entrepriseCommandManager.getInviteWithPlayerUUID(player.getUniqueId())
                        ).sync(invites -> {
                            InviteGui inviteGui = new InviteGui(plugin, invites, player, 1);
                            inviteGui.initializeItems();
                            return null;
                        }).execute();
                    }
                }
                return;
            }
        }
    }
}
