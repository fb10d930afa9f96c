// Stand-in for Bukkit's org.bukkit.plugin.ServicesManager: services (such as an economy) that plug-ins provide to each other.
package org.bukkit.plugin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ServicesManager {
    <T> void register(@NotNull Class<T> service, @NotNull T provider, @NotNull Plugin plugin, @NotNull ServicePriority priority);

    /** The provider of highest priority, or null when none. */
    <T> @Nullable RegisteredServiceProvider<T> getRegistration(@NotNull Class<T> service);
}
