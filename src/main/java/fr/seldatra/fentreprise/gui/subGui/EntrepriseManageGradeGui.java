/*
 * A paged menu listing a company's grades, sorted by level from highest to lowest, in the slots
 * set by the configuration. The gradeActionType fixed at construction decides what a grade click
 * does: SET opens the grade edit menu, while MEMBER_UPDATE gives the stored member that grade,
 * saves it, and reopens the member menu once the company has been reloaded off the main thread.
 * The page field is shared by initGrade and the click handler, which both use the offset slots ×
 * (page − 1) to map slots to grades. The previous and next buttons change the page and redraw
 * through initializeItems; a create action opens the edit menu on a grade built from the
 * configured default, and close returns to the main management menu.
 */
package fr.seldatra.fentreprise.gui.subGui;

import co.aikar.taskchain.TaskChain;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGradeGuiConfig;
import fr.seldatra.fentreprise.enums.GradeActionType;
import fr.seldatra.fentreprise.enums.ModifyType;
import fr.seldatra.fentreprise.gui.AbstractGuiWithEntreprise;
import fr.seldatra.fentreprise.gui.GuiInterface;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.gui.Action;
import fr.seldatra.fentreprise.objects.gui.Barrier;
import fr.seldatra.fentreprise.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EntrepriseManageGradeGui extends AbstractGuiWithEntreprise implements GuiInterface {

    private final EntrepriseManageGradeGuiConfig entrepriseManageGradeGuiConfig;
    private final EntrepriseCommandManager entrepriseCommandManager;
    /**
     * Final, so a given menu keeps one click behaviour for all its pages.
     */
    private final GradeActionType gradeActionType;
    /**
     * Set only by the second constructor and read only in the MEMBER_UPDATE branch.
     */
    private Member member;

    /**
     * Constructor without a member, for menus whose grade clicks do not update a member.
     */
    public EntrepriseManageGradeGui(FEntreprise plugin, Player player, Entreprise entreprise, GradeActionType gradeActionType, int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseManageGradeGuiConfig(), player, page, entreprise);
        entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        entrepriseManageGradeGuiConfig =  plugin.getConfigurationManager().getEntrepriseManageGradeGuiConfig();
        this.gradeActionType = gradeActionType;
        initGui(entrepriseManageGradeGuiConfig.getNameGui(), entrepriseManageGradeGuiConfig.getSize(), entreprise.getGrades().size(), entrepriseManageGradeGuiConfig.getGradeBlocks().size());
    }

    public EntrepriseManageGradeGui(FEntreprise plugin, Player player, Entreprise entreprise, GradeActionType gradeActionType, Member member, int page) {
        super(plugin, plugin.getConfigurationManager().getEntrepriseManageGradeGuiConfig(), player, page, entreprise);
        entrepriseCommandManager = plugin.getEntrepriseCommandManager();
        entrepriseManageGradeGuiConfig =  plugin.getConfigurationManager().getEntrepriseManageGradeGuiConfig();
        this.gradeActionType = gradeActionType;
        this.member = member;
        initGui(entrepriseManageGradeGuiConfig.getNameGui(), entrepriseManageGradeGuiConfig.getSize(), entreprise.getGrades().size(), entrepriseManageGradeGuiConfig.getGradeBlocks().size());
    }


    @Override
    public void initializeItems() {
        // Empties every grade slot before refilling, so a partly filled last page keeps no items
        // from the page shown before.
        entrepriseManageGradeGuiConfig.getGradeBlocks().forEach(i -> inv.setItem(i, null));
        initGrade();
        initNext(entreprise.getGrades().size(), entrepriseManageGradeGuiConfig.getGradeBlocks().size());
        openInventory();
    }

    public void initGrade() {
        // Index of the first grade on this page: with 14 slots and page 3 it is 14 × 3 − 14 = 28,
        // the 29th grade.
        int id = (entrepriseManageGradeGuiConfig.getGradeBlocks().size() * page - entrepriseManageGradeGuiConfig.getGradeBlocks().size());
        for (int index : entrepriseManageGradeGuiConfig.getGradeBlocks()) {
            // The grades are re-sorted by level, highest first, for each slot; the click handler
            // uses the same ordering, so a slot and its lookup refer to the same grade.
            inv.setItem(index, createGuiItem((Grade)entreprise.getGrades().values().stream().sorted(Comparator.comparing(Grade::getLevel).reversed()).toArray()[id]));
            id++;
            // Stops once every grade has been placed, so the last page may be partly filled.
            if (id >= entreprise.getGrades().size())
                break;
        }
    }

    /**
     * Builds one grade icon from the configured title and lore templates; every placeholder is
     * filled from the grade, with booleans passed through FormatUtil.format, and the whole text is
     * formatted again at the end.
     */
    public ItemStack createGuiItem(final Grade grade) {
        final ItemStack item = new ItemStack(grade.getMaterial(), 1);
        final ItemMeta meta = item.getItemMeta();

        String name = entrepriseManageGradeGuiConfig.getGradeTitle();
        name = name.replace("{Name}", grade.getName());
        name = name.replace("{Level}", String.valueOf(grade.getLevel()));
        name = name.replace("{Salary}", String.valueOf(grade.getSalary()));
        name = name.replace("{ShopPercent}",  String.valueOf(grade.getShopPercent()));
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
        name = FormatUtil.format(name);

        // The configured list is only read; the filled-in lines go into a new list, so the
        // template stays reusable for every grade.
        final List<String> description = entrepriseManageGradeGuiConfig.getGradeDescription();

        final List<String> descriptions = new ArrayList<>();
        for (String desc : description) {
            desc = desc.replace("{Name}", grade.getName());
            desc = desc.replace("{Level}", String.valueOf(grade.getLevel()));
            desc = desc.replace("{Salary}", String.valueOf(grade.getSalary()));
            desc = desc.replace("{ShopPercent}",  String.valueOf(grade.getShopPercent()));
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

        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(descriptions);
            item.setItemMeta(meta);
        }

        return item;
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        if (inv == null || inv.getHolder() != this) {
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

        // At page 1 a click on previous matches nothing here and falls through to the later
        // checks.
        for (Barrier previous : entrepriseManageGradeGuiConfig.getPreviousBlocks()) {
            if (e.getRawSlot() == previous.getIndex() && page > 1) {
                page--;
                initializeItems();
                return;
            }
        }

        for (Barrier next : entrepriseManageGradeGuiConfig.getNextBlocks()) {
            // Next moves forward only when the page offset is below the grade count minus one
            // page. A click is also ignored while a replacement material is set and matches the
            // button's material.
            if (e.getRawSlot() == next.getIndex()
                    && (entrepriseManageGradeGuiConfig.getGradeBlocks().size() * page - entrepriseManageGradeGuiConfig.getGradeBlocks().size()) < entreprise.getGrades().size() - entrepriseManageGradeGuiConfig.getGradeBlocks().size()
                    && (next.getRemplacement().getMaterial() == null ||
                            next.getMaterial() != next.getRemplacement().getMaterial())) {
                page++;
                initializeItems();
                return;
            }
        }
        // Only MANAGE_GRADE_CREATE is handled; any other action type falls through to the grade
        // and close checks.
        for (Action action : entrepriseManageGradeGuiConfig.getActionBlocks()) {
            if (e.getRawSlot() == action.getIndex()) {

                switch (action.getType()) {
                    case MANAGE_GRADE_CREATE -> {
                        inv.close();
                        // Starts from the configured "default" grade and clears its default flag,
                        // so the new grade is not itself marked default; the menu opens with
                        // ModifyType.CREATE.
                        Grade grade = new Grade(plugin.getConfigurationManager().getDefaultGradeConfig().getDefaultGrades().get("default"));
                        grade.setDefault(false);
                        EntrepriseManageGradeModifyGui entrepriseManageGradeModifyGui = new EntrepriseManageGradeModifyGui(plugin, player, entreprise, grade, ModifyType.CREATE, 1);
                        entrepriseManageGradeModifyGui.initializeItems();
                        return;
                    }
                }
            }
        }
        for (int index : entrepriseManageGradeGuiConfig.getGradeBlocks()) {
            if (e.getRawSlot() == index) {
                int firstSlot = entrepriseManageGradeGuiConfig.getGradeBlocks().get(0);
                // List index = (slot − first slot) + page offset − 2 per row down. With first slot
                // 10 on page 1, a click on slot 19 gives 9 + 0 − 2 = 7, the eighth grade; this
                // matches initGrade only when each row of grade slots holds seven consecutive
                // slots.
                int row = ((e.getRawSlot() - firstSlot) / 9);
                Grade grade = (Grade)entreprise.getGrades().values().stream().sorted(Comparator.comparing(Grade::getLevel).reversed()).toArray()[((e.getRawSlot() - firstSlot) + (entrepriseManageGradeGuiConfig.getGradeBlocks().size() * page - entrepriseManageGradeGuiConfig.getGradeBlocks().size()) - (row * 2))];
                // SET opens the edit menu directly, without closing this one first, and the grade
                // is edited as MODIFY.
                if (gradeActionType == GradeActionType.SET) {
                    EntrepriseManageGradeModifyGui entrepriseManageGradeModifyGui = new EntrepriseManageGradeModifyGui(plugin, player, entreprise, grade, ModifyType.MODIFY, 1);
                    entrepriseManageGradeModifyGui.initializeItems();
                } else if (gradeActionType == GradeActionType.MEMBER_UPDATE) {
                    // The new grade id is stored on the member and passed to updateMember before
                    // the company is fetched asynchronously and the member menu is built on the
                    // main thread.
                    member.setGrade(grade.getId());
                    entrepriseCommandManager.updateMember(member);
                    TaskChain<Entreprise> chain = FEntreprise.newChain();
                    chain.asyncFirst(() -> {
                        return entrepriseCommandManager.getEntreprise(player);
                    }).sync(ent -> {
                        EntrepriseManageMemberGui entrepriseManageMemberGui = new EntrepriseManageMemberGui(plugin, player, ent, 1);
                        entrepriseManageMemberGui.initializeItems();
                        return null;
                    }).execute();
                }

                return;
            }
        }

        // Close fetches the player's company asynchronously and rebuilds the management menu in
        // the sync step, on page 1.
        for (Barrier close : entrepriseManageGradeGuiConfig.getCloseBlocks()) {
            if (e.getRawSlot() == close.getIndex()) {
                inv.close();
                TaskChain<Entreprise> chain = FEntreprise.newChain();
                chain.asyncFirst(() -> {
                    return entrepriseCommandManager.getEntreprise(player);
                }).sync(ent -> {
                    EntrepriseManageGui entrepriseManageGui = new EntrepriseManageGui(plugin, player, ent, 1);
                    entrepriseManageGui.initializeItems();
                    return null;
                }).execute();
                return;
            }
        }
    }

}
