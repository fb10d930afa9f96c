// Stand-in for Bukkit's org.bukkit.command.Command: a named command with aliases and an optional permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class Command {
    private final String name;
    private String description;
    private String usageMessage;
    private List<String> aliases;
    private String permission;

    protected Command(@NotNull String name) {
        this(name, "", "/" + name, new ArrayList<>());
    }

    protected Command(@NotNull String name, @NotNull String description, @NotNull String usageMessage, @NotNull List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usageMessage = usageMessage;
        // Copies the given list, so later edits to it do not show in getAliases, unlike Bukkit,
        // which keeps the caller's list itself.
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args);

    public @NotNull String getName() {
        return name;
    }

    public @NotNull List<String> getAliases() {
        return aliases;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public @NotNull String getDescription() {
        return description;
    }

    public @NotNull String getUsage() {
        return usageMessage;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(" + name + ")";
    }
}
