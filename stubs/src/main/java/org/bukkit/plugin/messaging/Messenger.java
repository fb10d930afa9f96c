// Stand-in for Bukkit's org.bukkit.plugin.messaging.Messenger: the plugin-channel registry.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * Only two of Bukkit's Messenger methods, and none for unregistering.
 */
public interface Messenger {
    void registerOutgoingPluginChannel(@NotNull Plugin plugin, @NotNull String channel);

    void registerIncomingPluginChannel(@NotNull Plugin plugin, @NotNull String channel, @NotNull PluginMessageListener listener);
}
