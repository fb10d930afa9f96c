// Stand-in for Bukkit's org.bukkit.command.PluginCommand: a plugin.yml command handed to its executor.
package org.bukkit.command;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(@NotNull String name, @NotNull String description, @NotNull String usage,
                         @NotNull List<String> aliases, @NotNull Plugin owner) {
        super(name, description, usage, aliases);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        // Bukkit uses the owning plug-in when no executor is set; here that case gives false.
        if (executor == null) {
            return false;
        }
        boolean success;
        // Bukkit rethrows as a CommandException; this stub logs, tells the sender and returns
        // false.
        try {
            success = executor.onCommand(sender, this, commandLabel, args);
        } catch (RuntimeException e) {
            owningPlugin.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLabel + "' in plugin " + owningPlugin.getName(), e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            return false;
        }
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public @NotNull CommandExecutor getExecutor() {
        return executor;
    }

    public @NotNull Plugin getPlugin() {
        return owningPlugin;
    }
}
