/*
 * Checks the main screen in three ways. A player with no company sees the create button. The
 * company list pages, shown with one more company than a page holds. An owner sees the manage
 * button instead of create.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.configurations.gui.MainGuiConfig;
import fr.seldatra.fentreprise.enums.ActionType;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class MainScreenTest extends ServerTest {

    @Test
    void showsCompaniesWithCreateOrManageAndPages() {
        MainGuiConfig layout = config().getMainGuiConfig();
        int perPage = layout.getEntrepriseBlocks().size();
        // perPage + 1 companies, each with its own owner, leave exactly one for page two.
        for (int i = 0; i <= perPage; i++) {
            company("Owner" + i, "Societe" + i, i);
        }
        join("Alex", 0);
        server.command("Alex", "entreprise");
        assertEquals(Material.EMERALD, server.openInventory("Alex").getItem(slot(layout, ActionType.CREATE)).getType());
        assertTrue(server.openInventory("Alex").getItem(layout.getEntrepriseBlocks().get(0)) != null);

        server.click("Alex", layout.getNextBlocks().get(0).getIndex(), false);
        assertEquals(1, layout.getEntrepriseBlocks().stream().filter(i -> server.openInventory("Alex").getItem(i) != null).count());

        server.command("Owner0", "entreprise");
        assertEquals(Material.BOOK, server.openInventory("Owner0").getItem(slot(layout, ActionType.MANAGE)).getType());
    }
}
