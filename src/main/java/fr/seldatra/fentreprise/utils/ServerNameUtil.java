/*
 * Receives the server's name as a plugin message and keeps it in a static field that any code can
 * read.
 */
package fr.seldatra.fentreprise.utils;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.util.EventListener;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class ServerNameUtil implements PluginMessageListener, EventListener {
    /**
     * Null until the first matching message arrives; each later one overwrites it.
     */
    public static String serverName;

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // Channel match ignores case; messages on other channels are ignored.
        if(channel.equalsIgnoreCase("fentreprise:servername")) {
            ByteArrayDataInput in = ByteStreams.newDataInput(message);
            // Expects a two-byte length prefix followed by modified UTF-8 bytes; a shorter payload
            // throws.
            serverName = in.readUTF();
        }
    }
}
