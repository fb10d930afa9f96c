/*
 * This is the shared base of the tests. It starts the server once on the plug-in jar, clears its
 * work folder first, and empties five database tables before each test. Players, balances, chat
 * logs and the plug-in's files are not reset between tests. Tests must therefore read messages as
 * differences or as the last one, and must set balances themselves. Companies and members are
 * created through the plug-in's own managers and queries. Screens are driven by looking up slots
 * in the loaded GUI layouts rather than by fixed numbers.
 */
package fr.seldatra.fentreprise;

import fr.seldatra.fentreprise.configurations.AbstractGuiConfiguration;
import fr.seldatra.fentreprise.enums.ActionType;
import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.managers.ConfigurationManager;
import fr.seldatra.fentreprise.managers.commandManagers.EntrepriseCommandManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;
import fr.seldatra.fentreprise.objects.Member;
import fr.seldatra.fentreprise.objects.gui.Action;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/**
 * Starts the stand-in server once on the packaged plug-in, and empties the tables before each test.
 */
abstract class ServerTest {

    static StandInServer server;
    static FEntreprise plugin;

    @BeforeAll
    static void startServer() throws IOException {
        // The fields are static and checked for null, so each later test class reuses the running
        // server and plug-in.
        if (server == null) {
            File work = new File("target/test-server");
            if (work.exists()) {
                try (var files = Files.walk(work.toPath())) {
                    // Reverse path order deletes files before their folders, because File.delete
                    // cannot remove a folder that is not empty.
                    files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                }
            }
            // The jar path comes from the plugin.jar system property, or target/FEntreprise.jar
            // when that is not set.
            server = StandInServer.start(new File(System.getProperty("plugin.jar", "target/FEntreprise.jar")), work);
            plugin = (FEntreprise) server.plugin();
        }
    }

    @BeforeEach
    void emptyTables() throws SQLException {
        try (Connection connection = plugin.getDatabaseManager().getConnection(); Statement statement = connection.createStatement()) {
            for (String table : List.of("fentreprise_entreprise", "fentreprise_grade", "fentreprise_member", "fentreprise_moneyhistoric", "fentreprise_invite")) {
                // Only these tables are truncated, and players who joined in earlier tests stay
                // online with their money.
                statement.executeUpdate("TRUNCATE TABLE " + table);
            }
        }
    }

    static ConfigurationManager config() {
        return plugin.getConfigurationManager();
    }

    static EntrepriseCommandManager companies() {
        return plugin.getEntrepriseCommandManager();
    }

    static UUID uuid(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }

    /** A player who joins with this much money. */
    static void join(String name, double money) {
        server.join(name);
        server.setMoney(name, money);
    }

    /** A company founded through the plug-in's own createEntreprise, with this much in its bank. */
    static Entreprise company(String owner, String name, double money) {
        server.join(owner);
        companies().createEntreprise(new Entreprise(-1, name, "TAG", Material.GOLD_BLOCK, 0, 1, new Date().getTime(), null, 0), uuid(owner), owner);
        Entreprise entreprise = companies().getEntreprise(uuid(owner));
        // updateEntrepriseMoney adds the amount; ShopTest relies on this to bring the bank to
        // limit - 100. The company is then read again, so the caller gets the stored money and id.
        companies().updateEntrepriseMoney(entreprise, money);
        return companies().getEntreprise(uuid(owner));
    }

    /** The player joins the company with its default grade. */
    static void hire(Entreprise entreprise, String name) {
        server.join(name);
        Grade grade = plugin.getGradeQueries().getDefaultGrade(entreprise.getId());
        // The last salary is set one day ahead, so a new hire is not due a salary until due()
        // moves it back.
        plugin.getMemberQueries().addMember(new Member(-1, entreprise.getId(), uuid(name), name, grade.getId(), new Date(new Date().getTime() + 86400000L)));
    }

    /** The player's company as stored, or null. */
    static Entreprise stored(String name) {
        return companies().getEntreprise(uuid(name));
    }

    /** The slot of the action (or of the replacement) of this type in a layout. */
    static int slot(AbstractGuiConfiguration layout, ActionType type) {
        for (Action action : layout.getActionBlocks()) {
            // A button that shows only as another action's replacement still counts, so callers
            // can name either type.
            if (action.getType() == type || (action.getRemplacement() != null && action.getRemplacement().getType() == type)) {
                return action.getIndex();
            }
        }
        throw new AssertionError("no " + type + " in " + layout.getNameGui());
    }

    static void click(String name, AbstractGuiConfiguration layout, ActionType type) {
        server.click(name, slot(layout, type), false);
    }

    /** The slot, in the player's open screen, of the item whose name holds this text. */
    static int slotNamed(String name, String text) {
        Inventory inventory = server.openInventory(name);
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            // The first item whose name, with colour codes stripped, contains the text wins.
            if (item != null && item.getItemMeta() != null && plain(item.getItemMeta().getDisplayName()).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no item named " + text + " in " + server.title(inventory));
    }

    static String title(String name) {
        Inventory inventory = server.openInventory(name);
        return inventory == null ? null : server.title(inventory);
    }

    static String lastMessage(String name) {
        List<String> messages = server.messages(name);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The text that the language file gives for this key, with the replacements applied. */
    static String text(MessageKeys key, String... replacements) {
        // The French language file is read from the plug-in's data folder on every call, then
        // looked up by the key's text.
        String text = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang_fr.yml")).getString(key.getMessageKey().getKey());
        // Replacements come in pairs such as "{Amount}", "70". A trailing odd one is ignored.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        // '&' codes are turned into '§' codes and then stripped, so the result compares with plain
        // chat lines.
        return plain(ChatColor.translateAlternateColorCodes('&', text));
    }

    static String plain(String text) {
        // Each '§' is removed together with the character after it, which is one colour or format
        // code.
        return text.replaceAll("\u00a7.", "");
    }
}
