/*
 * Verifies what enabling the plugin leaves behind, in four parts. Every .yml entry of the built
 * jar except plugin.yml must be present in the data folder with identical bytes. The five
 * fentreprise_ tables must exist in the database. The four chat-prompt commands must be bound to
 * their executor classes. No SEVERE line may appear in the server log before the first player
 * joins. The jar path comes from the plugin.jar system property and defaults to
 * target/FEntreprise.jar, so the jar has to be built before this test runs.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.chat.CreateNameCommandExecutor;
import fr.seldatra.fentreprise.chat.CreateTAGCommandExecutor;
import fr.seldatra.fentreprise.chat.InviteCommandExecutor;
import fr.seldatra.fentreprise.chat.ModifyGradeNameCommandExecutor;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @Test
    void enableWritesDefaultsCreatesTablesAndRegistersEverything() throws Exception {
        // Every default of the jar (plugin.yml aside) is copied out into the data folder, byte for byte.
        List<String> defaults = new ArrayList<>();
        try (JarFile jar = new JarFile(System.getProperty("plugin.jar", "target/FEntreprise.jar"))) {
            jar.stream().map(entry -> entry.getName())
                    .filter(name -> name.endsWith(".yml") && !name.equals("plugin.yml"))
                    .forEach(name -> defaults.add(name));
            assertTrue(defaults.containsAll(List.of("config.yml", "level.yml", "defaultGrade.yml", "database.yml", "lang_fr.yml", "gui/mainGui.yml")), defaults.toString());
            // Exactly 12 of the copied defaults must sit under gui/, so adding or removing a
            // screen file means changing this count.
            assertEquals(12, defaults.stream().filter(name -> name.startsWith("gui/")).count());
            for (String name : defaults) {
                File copy = new File(plugin.getDataFolder(), name);
                assertTrue(copy.isFile(), name);
                // Compares full contents, so any default that is altered while copied fails, with
                // the entry name as the message.
                assertArrayEquals(jar.getInputStream(jar.getEntry(name)).readAllBytes(), Files.readAllBytes(copy.toPath()), name);
            }
        }

        Set<String> tables = new HashSet<>();
        // SHOW TABLES returns one table name per row in column 1. Because containsAll is used,
        // other tables may exist alongside these.
        try (Connection connection = plugin.getDatabaseManager().getConnection();
             ResultSet result = connection.createStatement().executeQuery("SHOW TABLES")) {
            while (result.next()) {
                tables.add(result.getString(1));
            }
        }
        assertTrue(tables.containsAll(List.of("fentreprise_entreprise", "fentreprise_grade", "fentreprise_member", "fentreprise_moneyhistoric", "fentreprise_invite")), tables.toString());

        assertInstanceOf(CreateNameCommandExecutor.class, server.getPluginCommand("etn").getExecutor());
        assertInstanceOf(CreateTAGCommandExecutor.class, server.getPluginCommand("ett").getExecutor());
        assertInstanceOf(InviteCommandExecutor.class, server.getPluginCommand("eti").getExecutor());
        assertInstanceOf(ModifyGradeNameCommandExecutor.class, server.getPluginCommand("etgn").getExecutor());

        // Nothing went wrong while enabling (the log up to the first player's arrival).
        List<String> log = server.log();
        // Scanning stops at the first join line, so errors logged once players are online are not
        // counted.
        for (String line : log) {
            if (line.contains(" joined the game")) {
                break;
            }
            assertFalse(line.startsWith("SEVERE"), line);
        }
    }
}
