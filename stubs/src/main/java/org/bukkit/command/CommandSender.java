// Stand-in for Bukkit's org.bukkit.command.CommandSender: who runs a command (player or console).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.jetbrains.annotations.NotNull;

public interface CommandSender extends Audience {
    void sendMessage(@NotNull String message);

    @Override
    void sendMessage(@NotNull Component message);

    @NotNull String getName();

    boolean hasPermission(@NotNull String name);

    boolean isOp();
}
