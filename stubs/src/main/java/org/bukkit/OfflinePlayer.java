// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OfflinePlayer {
    @NotNull UUID getUniqueId();

    /** Null when the server has never seen this player. */
    @Nullable String getName();
}
