// Stand-in for the command framework's CommandHelp: the list of a root command's handlers.
package fr.seldatra.fentreprise.acf;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandHelp {

    private final PaperCommandManager manager;
    private final RootCommand root;
    private final CommandSender sender;

    CommandHelp(PaperCommandManager manager, RootCommand root, CommandSender sender) {
        this.manager = manager;
        this.root = root;
        this.sender = sender;
    }

    /**
     * One line per handler the sender may run, default first, subcommands by name, help last:
     * "/entreprise sethome - description" ("/entreprise - ..." for the default; no " - ..." when
     * the handler has no description).
     */
    public void showHelp() {
        for (RegisteredCommand command : root.helpEntries()) {
            if (command.permission != null && !sender.hasPermission(command.permission)) {
                continue;
            }
            String line = "&e/" + root.getName() + (command.name == null ? "" : " " + command.name);
            if (command.description != null) {
                line += "&7 - " + manager.resolveDescription(command.description);
            }
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
        }
    }
}
