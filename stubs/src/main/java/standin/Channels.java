// Stand-in for the server's messenger (org.bukkit.plugin.messaging.Messenger): plugin channels in and out, and the proxy that reads what goes out.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.jetbrains.annotations.NotNull;

final class Channels implements Messenger {
    private record Incoming(Plugin plugin, PluginMessageListener listener) {
    }

    private final StandInServer server;
    private final Map<Plugin, Set<String>> outgoing = new ConcurrentHashMap<>();
    private final Map<String, List<Incoming>> incoming = new ConcurrentHashMap<>();
    private final List<PluginMessage> sent = new CopyOnWriteArrayList<>();

    Channels(StandInServer server) {
        this.server = server;
    }

    @Override
    public void registerOutgoingPluginChannel(@NotNull Plugin plugin, @NotNull String channel) {
        // Stores any channel string without the name check that Bukkit's messenger applies.
        outgoing.computeIfAbsent(plugin, p -> ConcurrentHashMap.newKeySet()).add(channel);
    }

    @Override
    public void registerIncomingPluginChannel(@NotNull Plugin plugin, @NotNull String channel, @NotNull PluginMessageListener listener) {
        // A repeated registration is added again, so its listener runs twice per message, whereas
        // Bukkit rejects a duplicate registration.
        incoming.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(new Incoming(plugin, listener));
    }

    boolean isOutgoingChannelRegistered(@NotNull Plugin plugin, @NotNull String channel) {
        Set<String> channels = outgoing.get(plugin);
        return channels != null && channels.contains(channel);
    }

    /** A player's connection carries the message to the proxy. */
    void send(Plugin plugin, Player player, String channel, byte[] data) {
        if (!isOutgoingChannelRegistered(plugin, channel)) {
            // Bukkit signals this case with its own ChannelNotRegisteredException rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Plugin " + plugin.getName() + " tried to send a plugin message on unregistered channel '" + channel + "'");
        }
        PluginMessage message = new PluginMessage(channel, player.getName(), data.clone());
        sent.add(message);
        server.print(message.toString());
    }

    /** The proxy sends a message to this server through the player (null when nobody is online). */
    void receive(String channel, Player player, byte[] data) {
        for (Incoming in : incoming.getOrDefault(channel, List.of())) {
            try {
                in.listener.onPluginMessageReceived(channel, player, data.clone());
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass incoming plugin message on " + channel + " to " + in.plugin.getName(), e);
            }
        }
    }

    List<PluginMessage> sent() {
        return new ArrayList<>(sent);
    }
}
