/*
 * An inventory menu where the player builds a whole-number amount by clicking preset buttons, each
 * adding its configured value to a running total, and then confirms it for the interface type it
 * was opened with. One constructor carries a member (money moves and bonuses), the other a grade
 * and modify type (salary and shop percent). After every change, initializeItems redraws all
 * buttons and reopens the inventory, so the confirm button's lore shows the current total. On
 * confirm, the amount is checked against that type's limits, then the menu closes and control
 * passes to a confirm menu or to the grade edit menu. Close reloads the player's company off the
 * main thread and reopens the management menu.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.acf.CommandIssuer;
import fr.seldatra.fentreprise.configurations.gui.AmountGuiConfig;
import fr.seldatra.fentreprise.enums.InterfaceType;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.Prime;
import fr.seldatra.fentreprise.objects.gui.AmountBarrier;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import it.unimi.dsi.fastutil.Pair;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AmountGui extends AbstractGuiWithEntreprise implements GuiInterface {
    private final AmountGuiConfig amountGuiConfig;
    /**
     * Chooses both the checks applied on confirm and which menu opens next.
     */
    InterfaceType interfaceType;
    /**
     * Set only by the member constructor; the money branches pass it on and the PRIME branch reads
     * its UUID.
     */
    private Member member;
    /**
     * Set, together with modifyType, only by the grade constructor; SALARY and SHOP_PERCENT write
     * the amount into this grade and pass modifyType to the edit menu.
     */
    private Grade grade;
    private ModifyType modifyType;
    private EntrepriseCommandManager entrepriseCommandManager;
    /**
     * Running total that only amount-button clicks change; initializeItems never resets it, so it
     * survives every redraw.
     */
    private int amount = 0;

    /**
     * Both constructors build the inventory at once through initGui, but items appear only when
     * initializeItems is called.
     */
    public AmountGui(FEntreprise plugin, Player player, Entreprise entreprise, Member member, int page, InterfaceType interfaceType) {
        super(plugin, plugin.getConfigurationManager().getAmountGuiConfig(), player, page, entreprise);
        entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        amountGuiConfig = plugin.getConfigurationManager().getAmountGuiConfig();
        this.interfaceType = interfaceType;
        this.member = member;
        initGui(amountGuiConfig.getNameGui(), amountGuiConfig.getSize(), plugin.getMaterialsNoAir().size(), amountGuiConfig.getActionBlocks().size());
    }

    public AmountGui(FEntreprise plugin, Player player, Entreprise entreprise, Grade grade, ModifyType modifyType, int page, InterfaceType interfaceType) {
        super(plugin, plugin.getConfigurationManager().getAmountGuiConfig(), player, page, entreprise);
        entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        amountGuiConfig = plugin.getConfigurationManager().getAmountGuiConfig();
        this.interfaceType = interfaceType;
        this.grade = grade;
        this.modifyType = modifyType;
        initGui(amountGuiConfig.getNameGui(), amountGuiConfig.getSize(), plugin.getMaterialsNoAir().size(), amountGuiConfig.getActionBlocks().size());
    }

    /**
     * Called once to show the menu and again after each amount click; the confirm items are
     * rebuilt every time so their {Amount} text follows the total.
     */
    @Override
    public void initializeItems() {
        for (AmountBarrier amountBarrier : amountGuiConfig.getAmountBarriers()) {
            inv.setItem(amountBarrier.getIndex(), createGuiItem(amountBarrier));
        }
        initConfirm();
        initBarrier();
        openInventory();
    }

    private void initConfirm() {
        for (Barrier confirm : amountGuiConfig.getConfirmBarriers()) {
            inv.setItem(confirm.getIndex(), createGuiItem(confirm.getMaterial(), confirm.getTitle(), confirm.getDescription()));
        }
    }

    /**
     * Translates '&' colour codes in the title and lore, then replaces {Offer} with the button's
     * own increment, not the running total; a button worth 100 always reads 100.
     */
    public ItemStack createGuiItem(AmountBarrier amountBarrier) {
        ItemStack item = new ItemStack(amountBarrier.getMaterial(), 1);
        ItemMeta meta = item.getItemMeta();

        String name = ChatColor.translateAlternateColorCodes('&', amountBarrier.getTitle());
        name = name.replace("{Offer}", String.valueOf(amountBarrier.getAmount()));

        List<String> descriptions = new ArrayList<>();
        for (String desc : amountBarrier.getDescription()) {
            desc = ChatColor.translateAlternateColorCodes('&', desc);
            desc = desc.replace("{Offer}", String.valueOf(amountBarrier.getAmount()));
            descriptions.add(desc);
        }

        if (meta != null) {
            meta.setDisplayName(name);

            meta.setLore(descriptions);
            item.setItemMeta(meta);
        }

        return item;
    }

    /**
     * Used for the confirm items: {Amount} is replaced with the running total, in the lore only,
     * before formatting; after clicks worth 100 and 250 the lore shows 350.
     */
    @Override
    public ItemStack createGuiItem(final Material material, String name, List<String> description) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();
        name = FormatUtil.format(name);
        final List<String> descriptions = new ArrayList<>();
        for (String desc : description) {
            desc = desc.replace("{Amount}", String.valueOf(amount));
            desc = FormatUtil.format(desc);
            descriptions.add(desc);
        }

        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(descriptions);
            item.setItemMeta(meta);
        }

        return item;
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Together these checks keep the handler from acting on clicks in any inventory other than
        // the one this instance built.
        if (inv == null || inv.getHolder() != this) {
            return;
        }
        if (e.getInventory() != inv) {
            return;
        }
        // Cancelling before any slot check stops the player from taking or moving items, even when
        // the click then matches no button.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        // Confirm buttons are matched before amount buttons, so a slot listed in both acts as
        // confirm.
        for (Barrier confirm : amountGuiConfig.getConfirmBarriers()) {
            if (e.getRawSlot() == confirm.getIndex()) {
                switch (interfaceType) {
                    case REMOVE_MONEY:
                    case PRIME:
                        // REMOVE_MONEY and PRIME both draw from the company's balance, so amount
                        // may not exceed getMoney().
                        if (entreprise.getMoney() < amount) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(amount));
                            return;
                        }

                        // A negative total passes the balance check above and is rejected here
                        // instead.
                        if (amount < 0) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.NO_NEGATIVE_VALUE);
                            return;
                        }
                        break;
                    // Moves the player's own money into the company: rejected if the new balance
                    // would pass the bank limit of the company's level (limit 10000, balance 9500,
                    // amount 600 gives 10100, rejected), then if the player's economy balance
                    // cannot cover the amount.
                    case ADD_MONEY:
                        int bankLimit = plugin.getConfigurationManager().getLevelConfig().getLevels().get(entreprise.getLevel()).getBankLimit();
                        if (bankLimit < entreprise.getMoney() + amount) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.BANK_LIMIT, "{BankLimit}", String.valueOf(bankLimit));
                            return;
                        }

                        if (!plugin.getVaultIntegrationManager().getEconomy().has(player, amount)) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(amount));
                            return;
                        }

                        if (amount < 0) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.NO_NEGATIVE_VALUE);
                            return;
                        }
                        break;
                    case SALARY:
                        if (amount < 0) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.NO_NEGATIVE_VALUE);
                            return;
                        }
                        break;
                    // Accepts 0 to 100 inclusive; both out-of-range sides reuse the negative-value
                    // message.
                    case SHOP_PERCENT:
                        if (amount < 0 || amount > 100) {
                            final CommandIssuer issuerTarget = commandManager.getCommandIssuer(player);
                            issuerTarget.sendInfo(MessageKeys.NO_NEGATIVE_VALUE);
                            return;
                        }
                        break;
                }

                // An interface type not listed here passes both switches untouched, so confirming
                // only closes the menu.
                inv.close();
                switch (interfaceType) {
                    // No money is moved here; the amount goes on to ConfirmGui.
                    case REMOVE_MONEY, ADD_MONEY -> {
                        ConfirmGui confirmGui = new ConfirmGui(plugin, player, entreprise, member, amount, 1, interfaceType);
                        confirmGui.initializeItems();
                    }
                    case PRIME -> {
                        // Wraps the amount in a new Prime with id -1, the company id and the
                        // member's UUID before handing it to ConfirmGui.
                        ConfirmGui confirmGui = new ConfirmGui(plugin, player, entreprise, member, new Prime(-1, entreprise.getId(), member.getPlayerUUID(), amount, "", false), 1, interfaceType);
                        confirmGui.initializeItems();
                    }
                    case SALARY -> {
                        // The salary is written into the grade object in memory before the edit
                        // menu opens; saving it is left to that menu.
                        grade.setSalary(amount);
                        EntrepriseManageGradeModifyGui entrepriseManageGradeModifyGui = new EntrepriseManageGradeModifyGui(plugin, player, entreprise, grade, modifyType, 1);
                        entrepriseManageGradeModifyGui.initializeItems();
                    }
                    case SHOP_PERCENT -> {
                        grade.setShopPercent(amount);
                        EntrepriseManageGradeModifyGui entrepriseManageGradeModifyGui = new EntrepriseManageGradeModifyGui(plugin, player, entreprise, grade, modifyType, 1);
                        entrepriseManageGradeModifyGui.initializeItems();
                    }
                }
                return;
            }
        }

        // Clicks add up: buttons worth 10, 10 and 50 give a total of 70, and the redraw shows it.
        for (AmountBarrier amountBarrier : amountGuiConfig.getAmountBarriers()) {
            if (e.getRawSlot() == amountBarrier.getIndex()) {
                amount += amountBarrier.getAmount();
                initializeItems();
                return;
            }
        }

        for (Barrier close : amountGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();

                // The lookups run asynchronously and the new menu is built in the sync step; only
                // the pair's key, the player's company, reaches the menu.
                TaskChain<Entreprise> chain = FEntreprise.newChain();
                chain.asyncFirst(() -> {
                    return Pair.of(entrepriseCommandManager.getEntreprise(player), entrepriseCommandManager.getAllEntreprise());
                }).sync(pair -> {
                    EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, pair.key(), 1);
                    entrepriseManageGui.initializeItems();
                    return null;
                }).execute();

                return;
            }
        }
    }
}
