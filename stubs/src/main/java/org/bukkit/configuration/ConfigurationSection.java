// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection: a node of a configuration, read by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigurationSection {
    /** Keys in file order; deep gives every dotted path below this section. */
    @NotNull Set<String> getKeys(boolean deep);

    boolean contains(@NotNull String path);

    @Nullable Object get(@NotNull String path);

    @Nullable Object get(@NotNull String path, @Nullable Object def);

    void set(@NotNull String path, @Nullable Object value);

    boolean isString(@NotNull String path);

    /** The value as text (numbers and booleans too), or null when absent. */
    @Nullable String getString(@NotNull String path);

    @Nullable String getString(@NotNull String path, @Nullable String def);

    int getInt(@NotNull String path);

    int getInt(@NotNull String path, int def);

    boolean getBoolean(@NotNull String path);

    boolean getBoolean(@NotNull String path, boolean def);

    /** The list's scalar entries as text; empty when absent. */
    @NotNull List<String> getStringList(@NotNull String path);

    @Nullable ConfigurationSection getConfigurationSection(@NotNull String path);
}
