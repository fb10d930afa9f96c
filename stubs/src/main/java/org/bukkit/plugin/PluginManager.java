// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: plug-ins by name and event dispatch.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PluginManager {
    @Nullable Plugin getPlugin(@NotNull String name);

    void registerEvents(@NotNull Listener listener, @NotNull Plugin plugin);

    void callEvent(@NotNull Event event);
}
