/*
 * Checks that each of the four chat-prompt commands etn, ett, eti and etgn replays the prompt of
 * its matching editor step, and prints nothing when that edit is not pending. received records how
 * many messages a player had before an action and returns only the lines that came after it. typed
 * wraps a command in received, so each assertion compares exactly what one click or one command
 * produced. One owner is walked through the name, tag, invite and grade-name editors in that
 * order, and the name and tag prompts are answered in chat before the next step.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.enums.ActionType;

import java.util.List;

import org.junit.jupiter.api.Test;

class EditorPromptTest extends ServerTest {

    /** The messages that the player receives while this runs. */
    static List<String> received(String name, Runnable action) {
        // Counting first skips earlier lines: with 5 messages before and 7 after, the result holds
        // the lines at indices 5 and 6.
        int before = server.messages(name).size();
        action.run();
        List<String> all = server.messages(name);
        // List.copyOf turns the sublist view into its own list.
        return List.copyOf(all.subList(before, all.size()));
    }

    static List<String> typed(String name, String command) {
        return received(name, () -> server.command(name, command));
    }

    @Test
    void eachPromptRepeatsOnlyForItsOwnPendingEdit() {
        company("Scribe", "Plume", 0);
        // With no edit pending yet, all four commands must stay silent.
        for (String command : List.of("etn", "ett", "eti", "etgn")) {
            assertEquals(List.of(), typed("Scribe", command));
        }

        CompanyLifecycleTest.manage("Scribe", ActionType.MODIFY);
        List<String> name = received("Scribe", () -> click("Scribe", config().getEntrepriseModifyGuiConfig(), ActionType.CHANGE_NAME));
        assertEquals("Le nom de votre entreprise est : Plume", name.get(1));
        // Typing etn must reproduce exactly the lines the click produced, while ett belongs to
        // another editor and prints nothing.
        assertEquals(name, typed("Scribe", "etn"));
        assertEquals(List.of(), typed("Scribe", "ett"));
        // Replies to the name prompt in chat, keeping the current name, before the tag editor is
        // opened.
        server.chat("Scribe", "Plume");

        List<String> tag = received("Scribe", () -> click("Scribe", config().getEntrepriseModifyGuiConfig(), ActionType.CHANGE_TAG));
        assertEquals("Le tag de votre entreprise est : TAG", tag.get(1));
        assertEquals(tag, typed("Scribe", "ett"));
        assertEquals(List.of(), typed("Scribe", "etn"));
        server.chat("Scribe", "TAG");

        CompanyLifecycleTest.manage("Scribe", ActionType.MANAGE_MEMBER);
        List<String> invite = received("Scribe", () -> click("Scribe", config().getEntrepriseManageMembreGuiConfig(), ActionType.MANAGE_MEMBER_INVITE));
        assertEquals("Veuillez entrer le pseudo de la personne que vous voulez inviter.", invite.get(1));
        assertEquals(invite, typed("Scribe", "eti"));

        CompanyLifecycleTest.manage("Scribe", ActionType.MANAGE_GRADE);
        // The create button opens the grade editor first, so the GRADE_NAME prompt shows the name
        // of the configured default grade.
        click("Scribe", config().getEntrepriseManageGradeGuiConfig(), ActionType.MANAGE_GRADE_CREATE);
        List<String> grade = received("Scribe", () -> click("Scribe", config().getEntrepriseManageGradeModifyGuiConfig(), ActionType.GRADE_NAME));
        assertEquals("Le nom de votre grade est : " + config().getDefaultGradeConfig().getDefaultGrades().get("default").getName(), grade.get(1));
        assertEquals(grade, typed("Scribe", "etgn"));
    }
}
