/*
 * Checks that "entreprise reload" from an op reads an edited config.yml, while a non-op changes
 * nothing. The file is restored afterwards.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.languages.MessageKeys;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    private static List<String> since(String name, int from) {
        List<String> messages = server.messages(name);
        return messages.subList(from, messages.size());
    }

    @Test
    void reloadTakesEditedConfigForOpsOnly() throws Exception {
        File file = new File(plugin.getDataFolder(), "config.yml");
        String original = Files.readString(file.toPath());
        int price = config().getGlobalConfig().getEntreprisePrice();
        try {
            // The regex swaps the first "entreprisePrice: " followed by digits, for example
            // "entreprisePrice: 1000", for "entreprisePrice: 4321".
            Files.writeString(file.toPath(), original.replaceFirst("entreprisePrice: \\d+", "entreprisePrice: 4321"));

            join("NotAnOp", 0);
            int seen = server.messages("NotAnOp").size();
            server.command("NotAnOp", "entreprise reload");
            assertFalse(since("NotAnOp", seen).contains(text(MessageKeys.RELOAD)));
            // The non-op gets no RELOAD message, and the loaded price keeps its old value.
            assertEquals(price, config().getGlobalConfig().getEntreprisePrice());

            join("Admin", 0);
            server.op("Admin");
            server.command("Admin", "entreprise reload");
            assertEquals(text(MessageKeys.RELOAD), lastMessage("Admin"));
            server.command("Admin", "entreprise");
            int create = slot(config().getMainGuiConfig(), ActionType.CREATE);
            // The new price appears in the lore of the main screen's CREATE button.
            assertTrue(server.openInventory("Admin").getItem(create).getItemMeta().getLore().stream().anyMatch(line -> line.contains("4321")));
        } finally {
            // Runs even when an assertion fails, so later tests see the original file again.
            Files.writeString(file.toPath(), original);
            plugin.reloadConfig();
        }
    }
}
