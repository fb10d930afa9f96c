// Stand-in for Bukkit's org.bukkit.entity.Player: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    @Override
    @NotNull String getName();

    @NotNull Location getLocation();

    /** Sends on a channel that the plugin registered as outgoing; IllegalArgumentException otherwise. */
    void sendPluginMessage(@NotNull Plugin source, @NotNull String channel, byte @NotNull [] message);
}
