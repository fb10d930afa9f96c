// Stand-in for the command framework's PaperCommandManager: registers annotated commands and holds their messages.
package fr.seldatra.fentreprise.acf;

import co.aikar.locales.MessageKey;
import co.aikar.locales.MessageKeyProvider;

import fr.seldatra.fentreprise.acf.annotation.CommandAlias;
import fr.seldatra.fentreprise.acf.annotation.Default;
import fr.seldatra.fentreprise.acf.annotation.HelpCommand;
import fr.seldatra.fentreprise.acf.annotation.Subcommand;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Registers annotated classes straight into the server's command map, reading only the public
 * methods of the given object's class (inherited ones included), so unlike ACF it scans no nested
 * command classes. Its message table starts empty, where ACF loads its bundled language files, so
 * formatMessage and resolveDescription show the bare key until the plug-in adds messages.
 */
public class PaperCommandManager {

    /** "{@@some.key}" inside a description. */
    private static final Pattern MESSAGE_REFERENCE = Pattern.compile("\\{@@([^}]+)}");

    protected final Plugin plugin;
    private final Locales locales = new Locales();
    private final BukkitCommandContexts contexts = new BukkitCommandContexts(this);

    public PaperCommandManager(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Reads @CommandAlias of the class (names split on '|') and registers one Bukkit command per
     * name in the server's command map; each dispatches to the class's @Subcommand, @Default and
     * @HelpCommand methods.
     */
    public void registerCommand(BaseCommand command) {
        CommandAlias alias = command.getClass().getAnnotation(CommandAlias.class);
        if (alias == null) {
            throw new IllegalArgumentException(command.getClass().getName() + " has no @CommandAlias");
        }
        Map<String, RegisteredCommand> subcommands = new LinkedHashMap<>();
        RegisteredCommand defaultCommand = null;
        RegisteredCommand helpCommand = null;
        for (Method method : command.getClass().getMethods()) {
            if (method.isBridge()) {
                continue;
            }
            Subcommand subcommand = method.getAnnotation(Subcommand.class);
            if (subcommand != null) {
                String[] names = ACFPatterns.PIPE.split(subcommand.value());
                RegisteredCommand registered = new RegisteredCommand(command, method, names[0].trim());
                for (String name : names) {
                    subcommands.put(name.trim().toLowerCase(Locale.ROOT), registered);
                }
            }
            if (method.isAnnotationPresent(Default.class)) {
                defaultCommand = new RegisteredCommand(command, method, null);
            }
            if (method.isAnnotationPresent(HelpCommand.class)) {
                helpCommand = new RegisteredCommand(command, method, "help");
            }
        }
        String fallbackPrefix = plugin.getName().toLowerCase(Locale.ROOT);
        for (String name : ACFPatterns.PIPE.split(alias.value())) {
            name = name.trim().toLowerCase(Locale.ROOT);
            if (name.isEmpty()) {
                continue;
            }
            RootCommand root = new RootCommand(name, this, command, subcommands, defaultCommand, helpCommand);
            if (!plugin.getServer().getCommandMap().register(fallbackPrefix, root)) {
                plugin.getLogger().warning("Command /" + name + " is already taken; registered as /" + fallbackPrefix + ":" + name);
            }
        }
    }

    /** Ignored: no command here asks for injection. */
    public <T> void registerDependency(Class<? extends T> type, T instance) {
    }

    public CommandIssuer getCommandIssuer(Object issuer) {
        if (!(issuer instanceof CommandSender sender)) {
            throw new IllegalArgumentException(issuer + " is not a CommandSender");
        }
        return new BukkitCommandIssuer(this, sender);
    }

    public Locales getLocales() {
        return locales;
    }

    public BukkitCommandContexts getCommandContexts() {
        return contexts;
    }

    /** The message under the key (the key itself when none), replacement pairs applied, '&' codes translated. */
    String formatMessage(MessageKeyProvider key, String... replacements) {
        String message = messageOrKey(key.getMessageKey());
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /** Each "{@@key}" replaced by its message (or the key); colour codes are left for the caller. */
    String resolveDescription(String description) {
        return MESSAGE_REFERENCE.matcher(description)
                .replaceAll(m -> Matcher.quoteReplacement(messageOrKey(MessageKey.of(m.group(1)))));
    }

    void logError(String message, Throwable t) {
        plugin.getLogger().log(Level.SEVERE, message, t);
    }

    private String messageOrKey(MessageKey key) {
        String message = locales.getMessage(key);
        return message == null ? key.getKey() : message;
    }
}
