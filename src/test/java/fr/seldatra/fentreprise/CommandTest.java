package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.languages.MessageKeys;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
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
            Files.writeString(file.toPath(), original.replaceFirst("entreprisePrice: \\d+", "entreprisePrice: 4321"));

            join("NotAnOp", 0);
            int seen = server.messages("NotAnOp").size();
            server.command("NotAnOp", "entreprise reload");
            assertFalse(since("NotAnOp", seen).isEmpty());
            assertFalse(since("NotAnOp", seen).contains(text(MessageKeys.RELOAD)));
            seen = server.messages("CONSOLE").size();
            server.command(null, "entreprise reload");
            assertFalse(since("CONSOLE", seen).isEmpty());
            assertFalse(since("CONSOLE", seen).contains(text(MessageKeys.RELOAD)));
            assertEquals(price, config().getGlobalConfig().getEntreprisePrice());

            join("Admin", 0);
            server.op("Admin");
            server.command("Admin", "entreprise reload");
            assertEquals(text(MessageKeys.RELOAD), lastMessage("Admin"));
            server.command("Admin", "entreprise");
            int create = slot(config().getMainGuiConfig(), ActionType.CREATE);
            assertTrue(server.openInventory("Admin").getItem(create).getItemMeta().getLore().stream().anyMatch(line -> line.contains("4321")));
        } finally {
            Files.writeString(file.toPath(), original);
            plugin.reloadConfig();
        }
    }

    @Test
    void helpListsSubcommandsWithTheirDescriptions() {
        YamlConfiguration lang = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang_fr.yml"));
        join("Admin", 0);
        server.op("Admin");
        server.command("Admin", "entreprise help");
        List<String> help = server.messages("Admin");
        for (String[] entry : new String[][] {{"/entreprise", "show"}, {"/entreprise sethome", "sethome"}, {"/entreprise home", "home"},
                {"/entreprise reload", "reload"}, {"/entreprise help", ""}}) {
            String description = lang.getString("fentreprise." + (entry[1].isEmpty() ? "" : entry[1] + "_") + "help_description");
            assertTrue(help.stream().anyMatch(line -> line.startsWith(entry[0] + " ") && line.endsWith(description)), entry[0] + " in " + help);
        }
    }
}
