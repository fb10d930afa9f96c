// Stand-in for Bukkit's org.bukkit.World: a world, known by its name.
package org.bukkit;

import org.jetbrains.annotations.NotNull;

public interface World {
    @NotNull String getName();
}
