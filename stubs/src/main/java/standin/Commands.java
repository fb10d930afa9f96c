// Stand-in for the server's command map (org.bukkit.command.CommandMap): command labels and the dispatch of a command line.
package standin;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Commands implements CommandMap {
    private final StandInServer server;
    private final Map<String, Command> known = new ConcurrentHashMap<>();

    Commands(StandInServer server) {
        this.server = server;
    }

    @Override
    public boolean register(@NotNull String fallbackPrefix, @NotNull Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        known.put(prefix + ":" + name, command);
        boolean registered = known.putIfAbsent(name, command) == null;
        for (String alias : command.getAliases()) {
            known.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
            known.put(prefix + ":" + alias.toLowerCase(Locale.ROOT), command);
        }
        // Bukkit also relabels a clashing command with its prefix and calls
        // command.register(this), and this stub does neither.
        return registered;
    }

    @Override
    public @Nullable Command getCommand(@NotNull String name) {
        return known.get(name.toLowerCase(Locale.ROOT));
    }

    /** The line's first word picks the command; the rest are its arguments. False for an unknown command. */
    boolean dispatch(@NotNull CommandSender sender, @NotNull String commandLine) {
        String[] words = commandLine.split(" ");
        if (words.length == 0 || words[0].isEmpty()) {
            return false;
        }
        String label = words[0].toLowerCase(Locale.ROOT);
        Command command = getCommand(label);
        if (command == null) {
            // Bukkit's command map returns false here without replying.
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            // Bukkit rethrows this as a CommandException instead of logging it and replying.
            server.getLogger().log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + command, e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }
}
