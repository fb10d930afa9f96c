// Stand-in for Bukkit's org.bukkit.plugin.RegisteredServiceProvider: one registered provider of a service.
package org.bukkit.plugin;

import org.jetbrains.annotations.NotNull;

public class RegisteredServiceProvider<T> implements Comparable<RegisteredServiceProvider<?>> {
    /**
     * No getService, getPlugin or getPriority here, unlike Bukkit's class.
     */
    private final Class<T> service;
    private final Plugin plugin;
    private final T provider;
    private final ServicePriority priority;

    public RegisteredServiceProvider(@NotNull Class<T> service, @NotNull T provider, @NotNull ServicePriority priority, @NotNull Plugin plugin) {
        this.service = service;
        this.plugin = plugin;
        this.provider = provider;
        this.priority = priority;
    }

    public @NotNull T getProvider() {
        return provider;
    }

    /** Higher priority first. */
    @Override
    public int compareTo(@NotNull RegisteredServiceProvider<?> other) {
        return other.priority.compareTo(priority);
    }
}
