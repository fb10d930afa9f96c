// Stand-in for Bukkit's org.bukkit.Server: the running server, as plug-ins see it.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Server {
    @NotNull String getName();

    @NotNull Logger getLogger();

    @NotNull PluginManager getPluginManager();

    @NotNull BukkitScheduler getScheduler();

    @NotNull ServicesManager getServicesManager();

    @NotNull Messenger getMessenger();

    @NotNull CommandMap getCommandMap();

    /** A command declared in a plug-in's plugin.yml, or null. */
    @Nullable PluginCommand getPluginCommand(@NotNull String name);

    boolean dispatchCommand(@NotNull CommandSender sender, @NotNull String commandLine);

    @Nullable Player getPlayer(@NotNull UUID id);

    /** The online player whose name is this one (ignoring case), or null. */
    @Nullable Player getPlayer(@NotNull String name);

    @NotNull OfflinePlayer getOfflinePlayer(@NotNull UUID id);

    @NotNull OfflinePlayer getOfflinePlayer(@NotNull String name);

    /** The player known to the server under this name (ignoring case), online or not, or null. */
    @Nullable OfflinePlayer getOfflinePlayerIfCached(@NotNull String name);

    @NotNull Inventory createInventory(@Nullable InventoryHolder owner, int size, @NotNull String title);

    boolean isPrimaryThread();
}
