/*
 * A chest menu for editing one grade of an enterprise: its name, salary, shop percentage and
 * on/off permissions. The constructor keeps the grade and the mode, and initAction draws each
 * configured slot from the grade's current values. Clicks on a permission slot flip the flag on
 * the grade object and redraw the menu. Name, salary and shop percent open other inputs and pass
 * the same grade along. The save slot writes the grade asynchronously, creating it or updating it
 * by mode, and the close slot reloads the enterprise before reopening the management menu.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGradeModifyGuiConfig;
import fr.seldatra.fentreprise.enums.InterfaceType;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import it.unimi.dsi.fastutil.Pair;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EntrepriseManageGradeModifyGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private final EntrepriseManageGradeModifyGuiConfig entrepriseManageGradeModifyGuiConfig;
    private final EntrepriseCommandManager entrepriseCommandManager;

    /**
     * The grade being edited. It is changed in place by each toggle, and the same object goes to
     * AmountGui and the rename state, so edits made on those screens act on this instance.
     */
    private final Grade grade;
    /**
     * At save, CREATE means createGrade and any other value means updateGrade. It is also handed
     * to every sub-screen opened from here.
     */
    private final ModifyType modifyType;

    public EntrepriseManageGradeModifyGui(final FEntreprise plugin, final Player player, final Entreprise entreprise, Grade grade, ModifyType modifyType, final int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseManageGradeModifyGuiConfig(), player, page, entreprise);
        this.entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        this.entrepriseManageGradeModifyGuiConfig = plugin.getConfigurationManager().getEntrepriseManageGradeModifyGuiConfig();

        this.grade = grade;
        this.modifyType = modifyType;

        // The third argument is 0 here, where EntrepriseManageGui passes the count of non-air
        // materials. The last argument is the number of configured action blocks.
        initGui(entrepriseManageGradeModifyGuiConfig.getNameGui(), entrepriseManageGradeModifyGuiConfig.getSize(), 0, entrepriseManageGradeModifyGuiConfig.getActionBlocks().size());
    }

    @Override
    public void initializeItems() {
        // Only opens the inventory. Slot contents are drawn by initAction, which onInventoryClick
        // also calls again after every toggle.
        openInventory();
    }

    /**
     * Builds a single-item stack whose name and lore have every enterprise and grade placeholder
     * filled in. Numbers are written with String.valueOf, and booleans go through
     * FormatUtil.format(boolean).
     */
    @Override
    public ItemStack createGuiItem(final Material material, String name, final List<String> description) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();
        // Example: a title "{Name} - {Salary}" for a grade named Chef with salary 150 becomes
        // "Chef - 150". A placeholder that is absent from the string is left untouched.
        name = name.replace("{EntrepriseName}", entreprise.getName());
        name = name.replace("{EntrepriseLevel}", String.valueOf(entreprise.getLevel()));
        name = name.replace("{EntrepriseTAG}", entreprise.getTag());
        name = name.replace("{EntrepriseMaterial}", entreprise.getMaterial().toString());
        name = name.replace("{Name}", grade.getName());
        name = name.replace("{Level}", String.valueOf(grade.getLevel()));
        name = name.replace("{Salary}", String.valueOf(grade.getSalary()));
        name = name.replace("{ShopPercent}", String.valueOf(grade.getShopPercent()));
        name = name.replace("{isDefault}", FormatUtil.format(grade.isDefault()));
        name = name.replace("{isOwner}", FormatUtil.format(grade.isOwner()));
        name = name.replace("{isCanManageMoneyBank}", FormatUtil.format(grade.isCanManageMoneyBank()));
        name = name.replace("{isCanManageGrade}", FormatUtil.format(grade.isCanManageGrade()));
        name = name.replace("{isCanDeleteEntreprise}", FormatUtil.format(grade.isCanDeleteEntreprise()));
        name = name.replace("{isCanManageMember}", FormatUtil.format(grade.isCanManageMember()));
        name = name.replace("{isCanManageSalary}", FormatUtil.format(grade.isCanManageSalary()));
        name = name.replace("{isCanModifyEntreprise}", FormatUtil.format(grade.isCanModifyEntreprise()));
        name = name.replace("{isCanWriteOnBlackBoard}", FormatUtil.format(grade.isCanWriteOnBlackBoard()));
        name = name.replace("{isCanManageContract}", FormatUtil.format(grade.isCanManageContract()));
        // Formatting runs after substitution, so any format codes inside the grade or enterprise
        // names are processed as well.
        name = FormatUtil.format(name);
        List<String> descriptions = new ArrayList<>();
        // Each lore line gets the same substitutions as the title. An empty description gives an
        // empty lore.
        for (String desc : description) {
            desc = desc.replace("{EntrepriseName}", entreprise.getName());
            desc = desc.replace("{EntrepriseLevel}", String.valueOf(entreprise.getLevel()));
            desc = desc.replace("{EntrepriseTAG}", entreprise.getTag());
            desc = desc.replace("{EntrepriseMaterial}", entreprise.getMaterial().toString());
            desc = desc.replace("{Name}", grade.getName());
            desc = desc.replace("{Level}", String.valueOf(grade.getLevel()));
            desc = desc.replace("{Salary}", String.valueOf(grade.getSalary()));
            desc = desc.replace("{ShopPercent}", String.valueOf(grade.getShopPercent()));
            desc = desc.replace("{isDefault}", FormatUtil.format(grade.isDefault()));
            desc = desc.replace("{isOwner}", FormatUtil.format(grade.isOwner()));
            desc = desc.replace("{isCanManageMoneyBank}", FormatUtil.format(grade.isCanManageMoneyBank()));
            desc = desc.replace("{isCanManageGrade}", FormatUtil.format(grade.isCanManageGrade()));
            desc = desc.replace("{isCanDeleteEntreprise}", FormatUtil.format(grade.isCanDeleteEntreprise()));
            desc = desc.replace("{isCanManageMember}", FormatUtil.format(grade.isCanManageMember()));
            desc = desc.replace("{isCanManageSalary}", FormatUtil.format(grade.isCanManageSalary()));
            desc = desc.replace("{isCanModifyEntreprise}", FormatUtil.format(grade.isCanModifyEntreprise()));
            desc = desc.replace("{isCanWriteOnBlackBoard}", FormatUtil.format(grade.isCanWriteOnBlackBoard()));
            desc = desc.replace("{isCanManageContract}", FormatUtil.format(grade.isCanManageContract()));

            desc = FormatUtil.format(desc);
            descriptions.add(desc);
        }

        // getItemMeta can return null for some materials. In that case the stack is returned with
        // no custom name or lore.
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(descriptions);
            item.setItemMeta(meta);
        }

        return item;
    }

    /**
     * Fills every configured action slot. Text slots use the configured material, and permission
     * slots use wool coloured by the flag's current value. Action types not listed here leave
     * their slot as it is.
     */
    @Override
    protected void initAction() {
        for (final Action action : abstractGuiConfiguration.getActionBlocks()) {
            switch (action.getType()) {
                case GRADE_NAME, GRADE_SALARY, GRADE_SHOP_PERCENT, SAVE_GRADE -> inv.setItem(action.getIndex(), createGuiItem(action.getMaterial(), action.getTitle(), action.getDescription()));
                case GRADE_DEFAULT -> addAction(action, grade.isDefault());
                case GRADE_OWNER -> addAction(action, grade.isOwner());
                case GRADE_CAN_MANAGE_GRADE -> addAction(action, grade.isCanManageGrade());
                case GRADE_CAN_MODIFY_ENTREPRISE -> addAction(action, grade.isCanModifyEntreprise());
                case GRADE_CAN_DELETE_ENTREPRISE -> addAction(action, grade.isCanDeleteEntreprise());
                case GRADE_CAN_MANAGE_MONEY_BANK -> addAction(action, grade.isCanManageMoneyBank());
                case GRADE_CAN_MANAGE_CONTRACT -> addAction(action, grade.isCanManageContract());
                case GRADE_CAN_MANAGE_MEMBER -> addAction(action, grade.isCanManageMember());
                case GRADE_CAN_MANAGE_SALARY -> addAction(action, grade.isCanManageSalary());
                case GRADE_CAN_WRITE_ON_BLACKBOARD -> addAction(action, grade.isCanWriteOnBlackBoard());
            }
        }
    }

    /**
     * Example: a true flag puts GREEN_WOOL at action.getIndex() and a false one puts RED_WOOL. The
     * title and lore come from the action in both cases.
     */
    protected void addAction(Action action, boolean bool) {
        if (bool) {
            inv.setItem(action.getIndex(), createGuiItem(Material.GREEN_WOOL, action.getTitle(), action.getDescription()));
        } else {
            inv.setItem(action.getIndex(), createGuiItem(Material.RED_WOOL, action.getTitle(), action.getDescription()));
        }
    }

    /**
     * The handler is called for clicks in any inventory, so the two checks below drop every click
     * that does not belong to this menu's own inventory.
     */
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if (!(inv != null && inv.getHolder() == this)) {
            return;
        }
        if (e.getInventory() != inv) {
            return;
        }

        // Cancelled before any branch, so no item can be moved in or out of the menu, whatever the
        // click hits.
        e.setCancelled(true);

        final ItemStack clickedItem = e.getCurrentItem();

        // Clicks on empty slots stop here, so empty positions in the layout do nothing.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        for (final Action action : entrepriseManageGradeModifyGuiConfig.getActionBlocks()) {

            // Raw slots number the top inventory first, so a click in the player's own inventory
            // cannot match an index inside this menu.
            if (e.getRawSlot() == action.getIndex()) {
                switch (action.getType()) {
                    case GRADE_NAME -> {
                        // Stores the mode, enterprise and grade under the player's UUID, then
                        // makes the player run the rename command. That command is where the name
                        // gets picked up, so the entry has to be put in before dispatching.
                        plugin.instanceModifyGradeName.put(player.getUniqueId(), Pair.of(modifyType, Pair.of(entreprise, grade)));
                        Bukkit.dispatchCommand(player, "etgn");
                        inv.close();
                        return;
                    }
                    case GRADE_SALARY -> {
                        // The trailing 1 and the InterfaceType select the amount screen's page and
                        // whether it sets the salary or the shop percent. This menu is not closed
                        // here.
                        AmountGui amountGui = new AmountGui(plugin, player, entreprise, grade, modifyType, 1, InterfaceType.SALARY);
                        amountGui.initializeItems();
                        return;
                    }
                    case GRADE_SHOP_PERCENT -> {
                        AmountGui amountGui = new AmountGui(plugin, player, entreprise, grade, modifyType, 1, InterfaceType.SHOP_PERCENT);
                        amountGui.initializeItems();
                        return;
                    }
                    // Toggles change only the grade in memory. In this class they are written back
                    // only through SAVE_GRADE.
                    case GRADE_CAN_MANAGE_GRADE -> grade.setCanManageGrade(!grade.isCanManageGrade());
                    case GRADE_CAN_MODIFY_ENTREPRISE -> grade.setCanModifyEntreprise(!grade.isCanModifyEntreprise());
                    case GRADE_CAN_DELETE_ENTREPRISE -> grade.setCanDeleteEntreprise(!grade.isCanDeleteEntreprise());
                    case GRADE_CAN_MANAGE_MONEY_BANK -> grade.setCanManageMoneyBank(!grade.isCanManageMoneyBank());
                    case GRADE_CAN_MANAGE_CONTRACT -> grade.setCanManageContract(!grade.isCanManageContract());
                    case GRADE_CAN_MANAGE_MEMBER -> grade.setCanManageMember(!grade.isCanManageMember());
                    case GRADE_CAN_MANAGE_SALARY -> grade.setCanManageSalary(!grade.isCanManageSalary());
                    case GRADE_CAN_WRITE_ON_BLACKBOARD -> grade.setCanWriteOnBlackBoard(!grade.isCanWriteOnBlackBoard());
                    case SAVE_GRADE -> {
                        // The database write runs off the main thread. The menu is closed straight
                        // away without waiting for the write to complete.
                        TaskChain<Void> chain = FEntreprise.newChain();
                        chain
                                .asyncFirst(() -> {
                                    if (modifyType == ModifyType.CREATE) {
                                        entrepriseCommandManager.createGrade(entreprise, grade);
                                    } else {
                                        entrepriseCommandManager.updateGrade(grade);
                                    }
                                    return null;
                                })
                                .execute();
                        inv.close();
                        return;
                    }
                }

                // Redraws every action slot after a toggle, so the wool colour matches the new
                // flag value.
                initAction();
            }
        }

        // Checked after the action loop, so a slot used both as an action and a close barrier also
        // triggers the close here.
        for (final Barrier close : entrepriseManageGradeModifyGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();

                TaskChain<Entreprise> chain = FEntreprise.newChain();
                // The enterprise is loaded again off the main thread, and the management menu is
                // built back on the main thread. The sync lambda's parameter shadows the field, so
                // the new menu receives the reloaded copy.
                chain
                        .asyncFirst(() -> entrepriseCommandManager.getEntreprise(entreprise.getId()))
                        .sync(entreprise -> {
                            EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, entreprise, 1);
                            entrepriseManageGui.initializeItems();
                            return null;
                        })
                        .execute();


                return;
            }
        }
    }
}
