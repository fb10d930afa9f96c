/*
 * Covers creating an enterprise from the main screen. CREATE opens the edit screen; the name and
 * tag buttons close it and take the next chat line; the material button opens a picker; save
 * charges the price and stores the enterprise with default grades and its owner. Invalid input and
 * a player too poor at save are refused.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyGuiConfig;
import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyMaterialGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;

import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class CreateCompanyTest extends ServerTest {

    static EntrepriseModifyGuiConfig edit() {
        return config().getEntrepriseModifyGuiConfig();
    }

    /** The player opens the main screen and clicks CREATE, which opens the edit screen. */
    static void startCreation(String name) {
        server.command(name, "entreprise");
        click(name, config().getMainGuiConfig(), ActionType.CREATE);
    }

    static String editTitle() {
        // The edit screen's configured name after colour translation and plain, in the same form
        // as title() returns it.
        return plain(ChatColor.translateAlternateColorCodes('&', edit().getNameGui()));
    }

    @Test
    void createsTheCompanyWithNameTagAndMaterial() {
        // The price plus 500, so a successful save leaves exactly 500.
        join("Founder", config().getGlobalConfig().getEntreprisePrice() + 500);
        startCreation("Founder");
        assertEquals(editTitle(), title("Founder"));

        click("Founder", edit(), ActionType.CHANGE_NAME);
        assertTrue(server.messages("Founder").contains("Le nom de votre entreprise est : Aucun"));
        // The screen is closed while the name is awaited; "Aucun" is shown when no name has been
        // set yet.
        assertNull(server.openInventory("Founder"));
        server.chat("Founder", "Boulangerie");
        assertEquals(editTitle(), title("Founder"));

        click("Founder", edit(), ActionType.CHANGE_TAG);
        assertTrue(server.messages("Founder").contains("Le tag de votre entreprise est : A"));
        server.chat("Founder", "BOU");
        assertEquals(editTitle(), title("Founder"));

        // A material of the picker's second row, as the picker shows it.
        click("Founder", edit(), ActionType.CHANGE_MATERIAL);
        EntrepriseModifyMaterialGuiConfig picker = config().getEntrepriseModifyMaterialGuiConfig();
        int pickedSlot = picker.getMaterialBlocks().get(8);
        // The type is read from the open picker, so the test does not rely on the configured
        // material list.
        Material picked = server.openInventory("Founder").getItem(pickedSlot).getType();
        server.click("Founder", pickedSlot, false);
        assertEquals(editTitle(), title("Founder"));

        click("Founder", edit(), ActionType.SAVE_ENTREPRISE);

        // The price is only taken at save.
        assertEquals(500, server.money("Founder"));
        Entreprise entreprise = stored("Founder");
        assertEquals("Boulangerie", entreprise.getName());
        assertEquals("BOU", entreprise.getTag());
        assertEquals(picked, entreprise.getMaterial());
        assertEquals(config().getLevelConfig().getBaseId(), entreprise.getLevel());
        assertEquals(1, entreprise.getMembers().size());
        // The founder's stored grade id leads to the owner grade.
        assertTrue(entreprise.getGrades().get(entreprise.getMembers().get(uuid("Founder")).getGradeId()).isOwner());
        // The enterprise's grades carry the same names as the default grades configuration.
        assertEquals(config().getDefaultGradeConfig().getDefaultGrades().values().stream().map(Grade::getName).collect(Collectors.toSet()),
                entreprise.getGrades().values().stream().map(Grade::getName).collect(Collectors.toSet()));
        assertEquals(text(MessageKeys.CREATE_ENTREPRISE), lastMessage("Founder"));
    }

    @Test
    void refusesALongTagAndAPlayerTooPoorAtSave() {
        int price = config().getGlobalConfig().getEntreprisePrice();
        join("Pauper", price);
        startCreation("Pauper");

        // A four-character tag is not taken: the edit screen does not come back, the next line is tried.
        click("Pauper", edit(), ActionType.CHANGE_TAG);
        server.chat("Pauper", "ABCD");
        assertNull(server.openInventory("Pauper"));
        server.chat("Pauper", "XY");
        // A two-character tag is accepted and the edit screen comes back.
        assertEquals(editTitle(), title("Pauper"));

        // Money is lowered after CREATE was opened, so the refusal proves the check is made at
        // save.
        server.setMoney("Pauper", price - 1);
        click("Pauper", edit(), ActionType.SAVE_ENTREPRISE);
        assertEquals(text(MessageKeys.ENTREPRISE_CREATE_NOENOUGH_MONEY, "{Amount}", String.valueOf(price)), lastMessage("Pauper"));
        assertEquals(price - 1, server.money("Pauper"));
        assertNull(stored("Pauper"));
        // Nothing was stored and no money was taken.
        assertTrue(companies().getAllEntreprise().isEmpty());
    }
}
