/*
 * These tests check the company and grade placeholders for three players after the owner has
 * opened the member screen: the owner, an employee and a player with no company. The owner is
 * expected to get the owner grade's name from the configuration, the employee the company's
 * default grade, and the outsider an empty string for both.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.objects.Entreprise;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTest {

    @Test
    void companyAndGradePlaceholdersAfterTheMemberScreen() {
        Entreprise entreprise = company("Boss", "Acme", 0);
        hire(entreprise, "Emp");
        join("Outsider", 0);
        // get() fails the test if no default grade in the configuration is flagged as owner.
        String owner = config().getDefaultGradeConfig().getDefaultGrades().values().stream().filter(g -> g.isOwner()).findFirst().get().getName();
        String employee = plugin.getGradeQueries().getDefaultGrade(entreprise.getId()).getName();

        server.command("Boss", "entreprise");
        click("Boss", config().getMainGuiConfig(), ActionType.MANAGE);
        click("Boss", config().getEntrepriseManageGuiConfig(), ActionType.MANAGE_MEMBER);

        String text = "%fentreprise_entreprise%/%fentreprise_grade%";
        assertEquals("Acme/" + owner, server.placeholders("Boss", text));
        assertEquals("Acme/" + employee, server.placeholders("Emp", text));
        // Both placeholders expand to nothing, which leaves only the separator.
        assertEquals("/", server.placeholders("Outsider", text));
    }
}
