/*
 * Tests the home subcommands. sethome stores the player's proxy server name, world and coordinates
 * on the company. home replies with a message on the fentreprise:teleport plugin channel that
 * carries those fields. teleports counts the messages sent on that channel, which shows that a
 * refused home sends nothing. Refusals are checked for a player with no company, a company with no
 * home, and a member whose grade lacks the right.
 */
package fr.seldatra.fentreprise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.seldatra.fentreprise.languages.MessageKeys;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Home;

import java.util.List;

import org.junit.jupiter.api.Test;

class HomeTest extends ServerTest {

    private static long teleports() {
        return server.pluginMessages().stream().filter(m -> m.channel().equals("fentreprise:teleport")).count();
    }

    @Test
    void sethomeStoresTheProxyServerAndHomeSendsTheTeleport() {
        company("Boss", "Acme", 0);
        // The server name set here is what sethome must store, separately from the world name.
        server.serverName("survie");
        server.teleport("Boss", 10.5, 70, -3.25, "monde");

        server.command("Boss", "entreprise sethome");
        assertEquals(text(MessageKeys.SETHOME), lastMessage("Boss"));
        Home home = stored("Boss").getHome();
        assertEquals(List.of("survie", "monde", 10.5, 70.0, -3.25), List.of(home.getServer(), home.getWorld(), home.getX(), home.getY(), home.getZ()));

        server.teleport("Boss", 0, 64, 0, "ailleurs");
        server.command("Boss", "entreprise home");
        assertEquals(text(MessageKeys.HOME), lastMessage("Boss"));
        var message = server.pluginMessages().get(server.pluginMessages().size() - 1);
        assertEquals("fentreprise:teleport", message.channel());
        assertEquals("Boss", message.sender());
        // The payload is read as UTF strings in order: a coords marker, the player's UUID, the
        // server, the world, then x, y and z as text.
        assertEquals(List.of("coords", uuid("Boss").toString(), "survie", "monde", "10.5", "70.0", "-3.25"), message.utf());
    }

    @Test
    void homeRefusals() {
        join("Nobody", 0);
        server.command("Nobody", "entreprise sethome");
        assertEquals(text(MessageKeys.NO_ENTREPRISE), lastMessage("Nobody"));
        server.command("Nobody", "entreprise home");
        assertEquals(text(MessageKeys.NO_ENTREPRISE), lastMessage("Nobody"));

        Entreprise entreprise = company("Boss", "Acme", 0);
        long before = teleports();
        server.command("Boss", "entreprise home");
        assertEquals(text(MessageKeys.NO_HOME), lastMessage("Boss"));
        // An unchanged count shows that no teleport was sent for a company without a home.
        assertEquals(before, teleports());

        // The default grade may not modify the company, so it may not move its home.
        hire(entreprise, "Emp");
        server.command("Emp", "entreprise sethome");
        assertEquals(text(MessageKeys.NO_PERMISSION), lastMessage("Emp"));
        assertNull(stored("Boss").getHome());
    }
}
