// Part of the command framework stand-in: the Bukkit command registered for one alias, which dispatches to the handlers.
package fr.seldatra.fentreprise.acf;

import fr.seldatra.fentreprise.acf.annotation.CommandPermission;
import fr.seldatra.fentreprise.acf.annotation.Optional;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs each handler directly by reflection and adds no tab completion of its own, unlike ACF. A
 * missing argument reports only the command path, with no syntax help, and rejections use the
 * fixed texts below.
 */
final class RootCommand extends Command {

    /**
     * These are fixed French texts with '&' codes, sent whatever the sender's locale. ACF instead
     * looks these messages up by key in the issuer's locale.
     */
    static final String NO_PERMISSION = "&cVous n'avez pas la permission d'exécuter cette commande.";
    static final String PLAYERS_ONLY = "&cCette commande ne peut être exécutée que par un joueur.";
    static final String CONSOLE_ONLY = "&cCette commande ne peut être exécutée que depuis la console.";
    static final String MISSING_ARGUMENT = "&cArgument manquant : /";
    static final String ERROR = "&cUne erreur est survenue lors de l'exécution de cette commande.";

    private final PaperCommandManager manager;
    private final BaseCommand command;
    /** Lower-cased subcommand name (every '|' alias) to handler. */
    private final Map<String, RegisteredCommand> subcommands;
    private final RegisteredCommand defaultCommand;
    private final RegisteredCommand helpCommand;
    private final String permission;

    RootCommand(String name, PaperCommandManager manager, BaseCommand command, Map<String, RegisteredCommand> subcommands,
                RegisteredCommand defaultCommand, RegisteredCommand helpCommand) {
        super(name);
        this.manager = manager;
        this.command = command;
        this.subcommands = subcommands;
        this.defaultCommand = defaultCommand;
        this.helpCommand = helpCommand;
        CommandPermission permission = command.getClass().getAnnotation(CommandPermission.class);
        this.permission = permission == null ? null : permission.value();
    }

    /**
     * The first argument picks a subcommand (ignoring case); none runs the default. "help", or an
     * argument that matches nothing, runs the help handler, unless the default takes text, which
     * then gets the whole line.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            send(sender, NO_PERMISSION);
            return true;
        }
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        if (!rest.isEmpty()) {
            RegisteredCommand sub = subcommands.get(rest.get(0).toLowerCase(Locale.ROOT));
            if (sub != null) {
                rest.remove(0);
                run(sub, sender, rest);
                return true;
            }
            if (helpCommand != null && rest.get(0).equalsIgnoreCase("help")) {
                rest.remove(0);
                run(helpCommand, sender, rest);
                return true;
            }
            if (defaultCommand != null && defaultCommand.takesText()) {
                run(defaultCommand, sender, rest);
                return true;
            }
        } else if (defaultCommand != null) {
            run(defaultCommand, sender, rest);
            return true;
        }
        if (helpCommand != null) {
            run(helpCommand, sender, rest);
        } else {
            new CommandHelp(manager, this, sender).showHelp();
        }
        return true;
    }

    /** Default, subcommands by name, then help. */
    List<RegisteredCommand> helpEntries() {
        List<RegisteredCommand> entries = new ArrayList<>();
        if (defaultCommand != null) {
            entries.add(defaultCommand);
        }
        subcommands.values().stream().distinct().sorted(Comparator.comparing(c -> c.name)).forEach(entries::add);
        if (helpCommand != null) {
            entries.add(helpCommand);
        }
        return entries;
    }

    private void run(RegisteredCommand handler, CommandSender sender, List<String> rest) {
        if (handler.permission != null && !sender.hasPermission(handler.permission)) {
            send(sender, NO_PERMISSION);
            return;
        }
        try {
            Parameter[] params = handler.method.getParameters();
            int lastString = -1;
            for (int i = 0; i < params.length; i++) {
                if (params[i].getType() == String.class) {
                    lastString = i;
                }
            }
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                Class<?> type = params[i].getType();
                boolean optional = params[i].isAnnotationPresent(Optional.class);
                if (CommandSender.class.isAssignableFrom(type)) {
                    if (!type.isInstance(sender)) {
                        send(sender, Player.class.isAssignableFrom(type) ? PLAYERS_ONLY : CONSOLE_ONLY);
                        return;
                    }
                    values[i] = sender;
                } else if (type == CommandIssuer.class) {
                    values[i] = manager.getCommandIssuer(sender);
                } else if (type == CommandHelp.class) {
                    values[i] = new CommandHelp(manager, this, sender);
                } else if (rest.isEmpty()) {
                    if (!optional) {
                        send(sender, MISSING_ARGUMENT + getName() + (handler.name == null ? "" : " " + handler.name));
                        return;
                    }
                    values[i] = null;
                } else if (type == String.class) {
                    if (i == lastString) {
                        values[i] = String.join(" ", rest);
                        rest.clear();
                    } else {
                        values[i] = rest.remove(0);
                    }
                } else {
                    ContextResolver<?, BukkitCommandExecutionContext> resolver = manager.getCommandContexts().getResolver(type);
                    // A type with no resolver is only found when the handler runs, and the generic
                    // catch below reports it to the sender as ERROR. ACF rejects such a parameter
                    // when the command is registered.
                    if (resolver == null) {
                        throw new IllegalStateException("No context resolver for " + type.getName());
                    }
                    values[i] = resolver.getContext(new BukkitCommandExecutionContext(rest));
                }
            }
            handler.method.invoke(command, values);
        } catch (InvocationTargetException e) {
            manager.logError("Exception in command /" + getName() + " " + handler.method.getName(), e.getCause());
            send(sender, ERROR);
        } catch (Exception e) {
            manager.logError("Could not run command /" + getName() + " " + handler.method.getName(), e);
            send(sender, ERROR);
        }
    }

    private static void send(CommandSender sender, String line) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
    }
}
