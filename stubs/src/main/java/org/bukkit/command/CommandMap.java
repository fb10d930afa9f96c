// Stand-in for Bukkit's org.bukkit.command.CommandMap: where the server looks command labels up.
package org.bukkit.command;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommandMap {
    /** Registers the command under its name, its aliases and "fallbackPrefix:name"; false when the plain name was already taken. */
    boolean register(@NotNull String fallbackPrefix, @NotNull Command command);

    @Nullable Command getCommand(@NotNull String name);
}
