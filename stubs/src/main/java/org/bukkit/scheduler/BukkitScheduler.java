// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: main-thread, async and repeating tasks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public interface BukkitScheduler {
    /** Runs on the main thread after delay ticks, then every period ticks; returns the task id. */
    int scheduleSyncRepeatingTask(@NotNull Plugin plugin, @NotNull Runnable task, long delay, long period);

    /** Runs on the main thread at the next chance. */
    @NotNull BukkitTask runTask(@NotNull Plugin plugin, @NotNull Runnable task);

    /** Runs on a pool thread. */
    @NotNull BukkitTask runTaskAsynchronously(@NotNull Plugin plugin, @NotNull Runnable task);
}
