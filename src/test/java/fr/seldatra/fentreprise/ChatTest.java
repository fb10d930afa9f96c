/*
 * Tests the enterprise chat. A message sent with the "." command, or sent as plain chat while the
 * toggle is on, goes out as a plugin message on the fentreprise:chat channel and not to public
 * chat. The toggle ends once the player leaves the enterprise, and a player without an enterprise
 * is refused.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;

import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import standin.PluginMessage;

class ChatTest extends ServerTest {

    /**
     * The recorded plugin messages on the chat channel only, in the order they were sent.
     */
    private static List<PluginMessage> chats() {
        return server.pluginMessages().stream().filter(m -> m.channel().equals("fentreprise:chat")).toList();
    }

    private static PluginMessage lastChat() {
        List<PluginMessage> chats = chats();
        // Fails with an index error when no chat message has been sent yet.
        return chats.get(chats.size() - 1);
    }

    @Test
    void companyChatByCommandAndByToggle() {
        Entreprise entreprise = company("Talker", "Acme", 0);
        hire(entreprise, "Hearer");

        server.command("Talker", ". Bonjour &atous");
        List<String> fields = lastChat().utf();
        // Placeholders are replaced first and colour codes are translated afterwards, so "&a"
        // typed in the message is coloured too.
        String expected = ChatColor.translateAlternateColorCodes('&', config().getGlobalConfig().getChatFormat()
                .replace("{EntrepriseName}", "Acme").replace("{PlayerName}", "Talker").replace("{Message}", "Bonjour &atous"));
        assertEquals(List.of("chat", "Talker", expected), fields.subList(0, 3));
        assertEquals("Talker", lastChat().sender());
        // The fourth field joins the recipients' UUIDs with ';'. It is compared as a set because
        // the order is not fixed.
        assertEquals(Set.of(uuid("Talker").toString(), uuid("Hearer").toString()), Set.of(fields.get(3).split(";")));

        server.command("Talker", ".");
        assertEquals(text(MessageKeys.TOGGLE_CHAT), lastMessage("Talker"));
        int count = chats().size();
        server.chat("Talker", "Bonjour &atous");
        assertEquals(count + 1, chats().size());
        assertEquals(fields, lastChat().utf());
        // With the toggle on, the plain chat line is forwarded with the same fields, and Hearer
        // never sees it as public chat.
        assertFalse(server.messages("Hearer").stream().anyMatch(line -> line.startsWith("<Talker>")));

        server.command("Talker", ".");
        assertEquals(text(MessageKeys.TOGGLE_CHAT_LEAVE), lastMessage("Talker"));
        server.chat("Talker", "public");
        // After the toggle is switched off, the count does not grow and the line goes to public
        // chat.
        assertEquals(count + 1, chats().size());
        assertEquals("<Talker> public", lastMessage("Hearer"));
    }

    @Test
    void toggledChatEndsWhenTheCompanyIsLeft() {
        Entreprise entreprise = company("Talker", "Acme", 0);
        hire(entreprise, "Hearer");
        server.command("Hearer", ".");
        // The member row is deleted straight from the database rather than through the leave
        // screen, so the toggle must be ended by the later chat check.
        plugin.getMemberQueries().deleteMember(stored("Talker").getMembers().get(uuid("Hearer")).getId());
        int count = chats().size();
        server.chat("Hearer", "perdu");
        assertEquals(text(MessageKeys.NO_ENTREPRISE), lastMessage("Hearer"));
        server.chat("Hearer", "public");
        assertEquals("<Hearer> public", lastMessage("Talker"));
        // Neither line reached the channel: the first was refused and the second went to public
        // chat.
        assertEquals(count, chats().size());
    }

    @Test
    void chatRefusedWithoutCompany() {
        join("Loner", 0);
        server.command("Loner", ". hello");
        assertEquals(text(MessageKeys.NO_ENTREPRISE), lastMessage("Loner"));
        server.command("Loner", ".");
        assertEquals(text(MessageKeys.NO_ENTREPRISE), lastMessage("Loner"));
        assertTrue(chats().stream().noneMatch(m -> m.sender().equals("Loner")));
        server.chat("Loner", "public");
        assertEquals("<Loner> public", lastMessage("Loner"));
    }
}
