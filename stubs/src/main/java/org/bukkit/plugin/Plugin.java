// Stand-in for Bukkit's org.bukkit.plugin.Plugin: a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.jetbrains.annotations.NotNull;

public interface Plugin {
    @NotNull String getName();

    @NotNull Logger getLogger();

    @NotNull Server getServer();

    @NotNull File getDataFolder();
}
