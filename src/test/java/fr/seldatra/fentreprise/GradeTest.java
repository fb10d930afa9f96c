/*
 * Exercises the grade screens: paging through the grade list, building a new grade in the editor,
 * and editing the default grade while out-of-range shop percentages are refused. grades opens the
 * manage screen's grade list through the entreprise command. amount clicks the amount screen's
 * step buttons, matched by their configured amount, then presses the first confirm button. shown
 * reads the display names in the grade slots of whatever screen is open. Results are checked
 * against the grades read back from storage for the company.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.configurations.gui.AmountGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseManageGradeModifyGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Creating a grade through the editor, and editing one. */
class GradeTest extends ServerTest {

    private static final EntrepriseManageGradeModifyGuiConfig EDITOR = config().getEntrepriseManageGradeModifyGuiConfig();

    /** The manage screen's grade list. */
    private static void grades(String name) {
        server.command(name, "entreprise");
        click(name, config().getMainGuiConfig(), ActionType.MANAGE);
        click(name, config().getEntrepriseManageGuiConfig(), ActionType.MANAGE_GRADE);
    }

    /** Clicks these steps of the amount screen, then its confirm button. */
    private static void amount(String name, int... steps) {
        AmountGuiConfig layout = config().getAmountGuiConfig();
        for (int step : steps) {
            // Looks up the barrier whose amount equals the step. A step with no matching barrier
            // throws, so every step passed in must exist in the amount layout.
            server.click(name, layout.getAmountBarriers().stream().filter(b -> b.getAmount() == step).findFirst().orElseThrow().getIndex(), false);
        }
        server.click(name, layout.getConfirmBarriers().get(0).getIndex(), false);
    }

    private static Map<Integer, Grade> storedGrades(Entreprise entreprise) {
        return plugin.getGradeQueries().getGrades(entreprise);
    }

    /** The names shown in the grade slots of the player's open screen. */
    private static List<String> shown(String name) {
        // Empty slots are dropped, so a partly filled page yields a shorter list, kept in slot
        // order.
        return config().getEntrepriseManageGradeGuiConfig().getGradeBlocks().stream().map(i -> server.openInventory(name).getItem(i))
                .filter(item -> item != null).map(item -> plain(item.getItemMeta().getDisplayName())).toList();
    }

    @Test
    void gradeListTurnsItsPages() {
        Entreprise entreprise = company("Gina", "Studio", 0);
        // Adds 13 grades with levels 11 to 23. Together with the company's two starting grades
        // this makes the 15 asserted below.
        for (int level = 11; level <= 23; level++) {
            plugin.getGradeQueries().addGrade(new Grade(-1, entreprise.getId(), "G" + level, 0, 0, level, Material.STONE, false, false, false, false, false, false, false, false, false, false));
        }
        // Sorted by level from highest to lowest, which is the order the screen is expected to
        // show. The 15th entry, at index 14, must be the default grade.
        List<String> all = storedGrades(entreprise).values().stream().sorted(Comparator.comparing(Grade::getLevel).reversed()).map(Grade::getName).toList();
        String last = plugin.getGradeQueries().getDefaultGrade(entreprise.getId()).getName();
        assertEquals(List.of(15, last), List.of(all.size(), all.get(14)));
        int next = config().getEntrepriseManageGradeGuiConfig().getNextBlocks().get(0).getIndex();
        grades("Gina");
        // A page holds 14 grades, so page one shows the top 14 and page two only the default
        // grade.
        assertEquals(all.subList(0, 14), shown("Gina"));
        server.click("Gina", next, false);
        assertEquals(List.of(last), shown("Gina"));
        // Pressing next on the last page keeps that page rather than showing an empty one.
        server.click("Gina", next, false);
        assertEquals(List.of(last), shown("Gina"));
        server.click("Gina", config().getEntrepriseManageGradeGuiConfig().getPreviousBlocks().get(0).getIndex(), false);
        assertEquals(all.subList(0, 14), shown("Gina"));
        server.click("Gina", next, false);
        // Clicking the single grade on page two must open its editor, which shows Nom : followed
        // by the default grade's name.
        server.click("Gina", config().getEntrepriseManageGradeGuiConfig().getGradeBlocks().get(0), false);
        slotNamed("Gina", "Nom : " + last);
    }

    @Test
    void createAGradeThroughTheEditor() {
        Entreprise entreprise = company("Gina", "Studio", 0);
        grades("Gina");
        click("Gina", config().getEntrepriseManageGradeGuiConfig(), ActionType.MANAGE_GRADE_CREATE);
        click("Gina", EDITOR, ActionType.GRADE_NAME);
        server.chat("Gina", "Vendeur");
        click("Gina", EDITOR, ActionType.GRADE_SALARY);
        // The steps 100, 10 and 10 give the salary of 120, and 10, 10 and 10 give the shop percent
        // of 30 asserted below.
        amount("Gina", 100, 10, 10);
        click("Gina", EDITOR, ActionType.GRADE_SHOP_PERCENT);
        amount("Gina", 10, 10, 10);
        click("Gina", EDITOR, ActionType.GRADE_CAN_MANAGE_MEMBER);
        // Toggling the member-management flag must turn its button into green wool before saving.
        assertEquals(Material.GREEN_WOOL, server.openInventory("Gina").getItem(slot(EDITOR, ActionType.GRADE_CAN_MANAGE_MEMBER)).getType());
        click("Gina", EDITOR, ActionType.SAVE_GRADE);

        Map<Integer, Grade> grades = storedGrades(entreprise);
        // Three grades: the two the company starts with plus the new one.
        assertEquals(3, grades.size());
        Grade grade = grades.values().stream().filter(g -> g.getName().equals("Vendeur")).findFirst().orElseThrow();
        assertEquals(List.of(120, 30, true, false, false, false), List.of(grade.getSalary(), grade.getShopPercent(),
                grade.isCanManageMember(), grade.isCanManageSalary(), grade.isDefault(), grade.isOwner()));
    }

    @Test
    void editAGradeAndShopPercentRange() {
        Entreprise entreprise = company("Gina", "Studio", 0);
        Grade before = plugin.getGradeQueries().getDefaultGrade(entreprise.getId());
        grades("Gina");
        server.click("Gina", slotNamed("Gina", before.getName()), false);
        click("Gina", EDITOR, ActionType.GRADE_SHOP_PERCENT);
        String refused = text(MessageKeys.NO_NEGATIVE_VALUE);
        // Both the -1 step and the 100 and 10 steps end in the same refusal message. Only after
        // that are the values entered that lead to the saved shop percent of 30.
        amount("Gina", -1);
        assertEquals(refused, lastMessage("Gina"));
        amount("Gina", 100, 10);
        assertEquals(refused, lastMessage("Gina"));
        amount("Gina", -100, 10, 10, 1);
        click("Gina", EDITOR, ActionType.GRADE_SALARY);
        amount("Gina", 10);
        click("Gina", EDITOR, ActionType.SAVE_GRADE);

        Map<Integer, Grade> grades = storedGrades(entreprise);
        assertEquals(2, grades.size());
        Grade grade = grades.get(before.getId());
        // The stored row with the same id keeps its name and default flag and takes the new salary
        // and shop percent.
        assertEquals(List.of(before.getName(), 10, 30, true), List.of(grade.getName(), grade.getSalary(), grade.getShopPercent(), grade.isDefault()));
    }
}
