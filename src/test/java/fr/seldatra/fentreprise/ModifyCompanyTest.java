/*
 * Tests the company edit screen. Changes made through its buttons take effect on save, where the
 * player pays the configured modification cost. openModify reaches the edit screen and returns its
 * layout, and cost reads one entry of the global modification-cost map. Changing both name and
 * material costs only the name fee. A tag change the player cannot afford is refused, and the same
 * change goes through once the money is there.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.seldatra.fentreprise.configurations.gui.EntrepriseModifyGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.enums.ModificationCost;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class ModifyCompanyTest extends ServerTest {

    /** The owner goes from the main screen to the manage screen, then MODIFY opens the edit screen. */
    static EntrepriseModifyGuiConfig openModify(String owner) {
        CompanyLifecycleTest.manage(owner, ActionType.MODIFY);
        return config().getEntrepriseModifyGuiConfig();
    }

    static int cost(ModificationCost type) {
        return config().getGlobalConfig().getModificationCost().get(type);
    }

    @Test
    void changesNameAndMaterialChargingOnlyTheName() {
        company("Editor", "Ancien", 0);
        server.setMoney("Editor", 1000);
        EntrepriseModifyGuiConfig edit = openModify("Editor");

        click("Editor", edit, ActionType.CHANGE_NAME);
        server.chat("Editor", "Nouveau");
        click("Editor", edit, ActionType.CHANGE_MATERIAL);
        // Takes whatever material sits in the first material slot, so the test does not depend on
        // the list's order.
        int slot = config().getEntrepriseModifyMaterialGuiConfig().getMaterialBlocks().get(0);
        Material picked = server.openInventory("Editor").getItem(slot).getType();
        server.click("Editor", slot, false);
        click("Editor", edit, ActionType.SAVE_ENTREPRISE);

        Entreprise entreprise = stored("Editor");
        assertEquals("Nouveau", entreprise.getName());
        assertEquals("TAG", entreprise.getTag());
        assertEquals(picked, entreprise.getMaterial());
        assertEquals(1000 - cost(ModificationCost.NAME), server.money("Editor"));
    }

    @Test
    void refusesATagChangeTooDearThenChargesTheTagAlone() {
        company("Thrifty", "Maison", 0);
        int tagCost = cost(ModificationCost.TAG);
        server.setMoney("Thrifty", tagCost - 1);
        EntrepriseModifyGuiConfig edit = openModify("Thrifty");

        click("Thrifty", edit, ActionType.CHANGE_TAG);
        server.chat("Thrifty", "NEW");
        click("Thrifty", edit, ActionType.SAVE_ENTREPRISE);
        // With one below the tag price, saving is refused with that price in the message, and
        // neither the tag nor the balance changes.
        assertEquals(text(MessageKeys.NOT_ENOUGH_MONEY, "{Amount}", String.valueOf(tagCost)), lastMessage("Thrifty"));
        assertEquals("TAG", stored("Thrifty").getTag());
        assertEquals(tagCost - 1, server.money("Thrifty"));

        // The pending tag edit outlasts the refusal, so saving again with exactly the price
        // applies it and leaves a balance of 0.
        server.setMoney("Thrifty", tagCost);
        click("Thrifty", edit, ActionType.SAVE_ENTREPRISE);
        assertEquals("NEW", stored("Thrifty").getTag());
        assertEquals("Maison", stored("Thrifty").getName());
        assertEquals(0, server.money("Thrifty"));
    }
}
