// Stand-in for Bukkit's org.bukkit.plugin.messaging.PluginMessageListener: receives plugin-channel messages.
package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public interface PluginMessageListener {
    void onPluginMessageReceived(@NotNull String channel, @NotNull Player player, byte @NotNull [] message);
}
