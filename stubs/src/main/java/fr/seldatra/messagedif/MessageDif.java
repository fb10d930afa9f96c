// Stand-in for the MessageDif plug-in's fr.seldatra.messagedif.MessageDif: a notice for a player, shown when online here, logged always.
package fr.seldatra.messagedif;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class MessageDif {
    private MessageDif() {
    }

    public static void newMessage(UUID playerUUID, String message) {
        Bukkit.getLogger().info("[MessageDif] " + playerUUID + ": " + message);
        Player player = Bukkit.getPlayer(playerUUID);
        if (player != null) {
            player.sendMessage(message);
        }
    }
}
