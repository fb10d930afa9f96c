/*
 * Edits the name, tag and material of one entreprise object, both for a new company (CREATE) and
 * for an existing one (MODIFY). The name and the tag go through chat commands with a pending entry
 * in instanceCreate. The material goes through EntrepriseModifyMaterialGui, which returns a new
 * editor around the same object, so the edits build up there. Saving calls create or modify: they
 * charge through the Vault economy on the main thread and store through entrepriseCommandManager
 * in a TaskChain async step. Closing drops the edits and reopens the previous screen from data
 * read off the main thread.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyGuiConfig;
import fr.seldatra.fentreprise.enums.ModificationCost;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;

import it.unimi.dsi.fastutil.Pair;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Edits the name, tag and material of a company in memory. Nothing is stored until
 * SAVE_ENTREPRISE, which creates the company (CREATE) or updates it (MODIFY), after charging the
 * player.
 */
public class EntrepriseModifyGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private final EntrepriseModifyGuiConfig entrepriseModifyGuiConfig;
    /**
     * Chosen by the caller and passed to every sub-screen; it decides both the save path and the
     * close path.
     */
    private final ModifyType modifyType;

    public EntrepriseModifyGui(final FEntreprise plugin, final ModifyType modifyType, final Player player, final Entreprise entreprise, final int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseModifyGuiConfig(), player, page, entreprise);
        this.entrepriseModifyGuiConfig = plugin.getConfigurationManager().getEntrepriseModifyGuiConfig();
        this.modifyType = modifyType;

        // The count 0 means no paged list; the number of action slots is passed as the page size.
        initGui(entrepriseModifyGuiConfig.getNameGui(), entrepriseModifyGuiConfig.getSize(), 0, entrepriseModifyGuiConfig.getActionBlocks().size());
    }

    @Override
    public void initializeItems() {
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

        for (final Action action : entrepriseModifyGuiConfig.getActionBlocks()) {
            if (e.getRawSlot() == action.getIndex()) {
                switch (action.getType()) {
                    // The pending edit is stored as (1 for the name or 2 for the tag, (modifyType,
                    // entreprise)), so the executor takes the next chat line and reopens this
                    // screen around the same object.
                    case CHANGE_NAME -> {
                        plugin.instanceCreate.put(player.getUniqueId(), Pair.of(1, Pair.of(modifyType, entreprise)));
                        // The entry is stored before the command runs, and the inventory closes
                        // afterwards, so the player can type the value in chat.
                        Bukkit.dispatchCommand(player, "etn");
                        inv.close();
                    }
                    case CHANGE_TAG -> {
                        plugin.instanceCreate.put(player.getUniqueId(), Pair.of(2, Pair.of(modifyType, entreprise)));
                        Bukkit.dispatchCommand(player, "ett");
                        inv.close();
                    }
                    case CHANGE_MATERIAL -> {
                        // This inventory is not closed first; the material screen opens its own
                        // inventory over it.
                        EntrepriseModifyMaterialGui entrepriseModifyMaterialGui = new EntrepriseModifyMaterialGui(plugin, modifyType, player, entreprise, 1);
                        entrepriseModifyMaterialGui.initializeItems();
                    }
                    case SAVE_ENTREPRISE -> {
                        // Only CREATE creates; every other type takes the modify path.
                        if (modifyType == ModifyType.CREATE) {
                            create();
                        } else {
                            modify();
                        }
                    }
                }
                return;
            }
        }

        // Leaving saves nothing: a creation goes back to the main screen, a modification to the
        // management screen.
        for (final Barrier close : entrepriseModifyGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();

                if (modifyType == ModifyType.CREATE) {
                    // The company was never stored, so the main screen gets the player's current
                    // company and the full list. The async step reads them, and the sync step
                    // builds the inventory on the main thread. pair.key() is the player's company
                    // and pair.second() is the list.
                    TaskChain<Entreprise> chain = FEntreprise.newChain();
                    chain
                            .asyncFirst(() -> Pair.of(entrepriseCommandManager.getEntreprise(player), entrepriseCommandManager.getAllEntreprise()))
                            .sync(pair -> {
                                MainGui mainGui = new MainGui(plugin, pair.second(), pair.key(), player, 1);
                                mainGui.initializeItems();
                                return null;
                            })
                            .execute();
                } else {
                    // The stored copy is read again by id, and the lambda parameter shadows the
                    // field, so the management screen shows stored values without this screen's
                    // edits.
                    TaskChain<Entreprise> chain = FEntreprise.newChain();
                    chain
                            .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                            .sync(entreprise -> {
                                EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, entreprise, 1);
                                entrepriseManageGui.initializeItems();
                                return null;
                            })
                            .execute();
                }
                return;
            }
        }
    }

    /**
     * The price is withdrawn on the main thread, then the company is stored off it. A player short
     * of the price gets the message, and the screen stays open.
     */
    private void create() {
        final Economy economy = plugin.getVaultIntegrationManager().getEconomy();
        final int price = globalConfig.getEntreprisePrice();

        // Checked before anything is taken, so a player who cannot pay keeps the screen and the
        // edits.
        if (!economy.has(player, price)) {
            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
            issuerTarget.sendInfo(MessageKeys.ENTREPRISE_CREATE_NOENOUGH_MONEY, "{Amount}", String.valueOf(price));
            return;
        }

        // The money is taken and the inventory closed on the main thread before the async step
        // stores the company.
        economy.withdrawPlayer(player, price);
        inv.close();

        TaskChain<Void> chain = FEntreprise.newChain();
        chain
                .asyncFirst(() -> {
                    // The company is created with the player's id and name.
                    entrepriseCommandManager.createEntreprise(entreprise, player.getUniqueId(), player.getName());
                    return null;
                })
                .sync(result -> {
                    // Runs only after the async create returns, back on the main thread.
                    final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                    issuerTarget.sendInfo(MessageKeys.CREATE_ENTREPRISE);
                    return null;
                })
                .execute();
    }

    /**
     * The stored company is read again to tell what changed: a new name costs the NAME cost and a
     * new tag the TAG cost. The material is free.
     */
    private void modify() {
        TaskChain<Entreprise> chain = FEntreprise.newChain();
        chain
                .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                .sync(stored -> {
                    // Example: a new name, an unchanged tag and a NAME cost of 100 give cost 100.
                    // A missing cost key adds 0, and an unchanged company costs 0 but still passes
                    // through the check and withdrawal.
                    int cost = 0;
                    if (!stored.getName().equals(entreprise.getName())) {
                        cost += globalConfig.getModificationCost().getOrDefault(ModificationCost.NAME, 0);
                    }
                    if (!stored.getTag().equals(entreprise.getTag())) {
                        cost += globalConfig.getModificationCost().getOrDefault(ModificationCost.TAG, 0);
                    }

                    final Economy economy = plugin.getVaultIntegrationManager().getEconomy();
                    if (!economy.has(player, cost)) {
                        final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                        issuerTarget.sendInfo(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(cost));
                        // false makes the next step store nothing; the screen stays open with the
                        // edits.
                        return false;
                    }

                    economy.withdrawPlayer(player, cost);
                    // Withdrawing and closing happen on the main thread, before the async update.
                    inv.close();
                    return true;
                })
                .async(paid -> {
                    // The company is stored only when the sync step charged the player.
                    if (paid) {
                        entrepriseCommandManager.updateEntreprise(entreprise);
                    }
                    return null;
                })
                .execute();
    }
}
