// Stand-in for the command framework's BukkitCommandContexts: resolvers for handler parameter types.
package fr.seldatra.fentreprise.acf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolvers for parameter types other than the ones the dispatch fills itself (Player,
 * CommandSender, CommandIssuer, CommandHelp, String).
 */
public class BukkitCommandContexts {

    protected final PaperCommandManager manager;
    private final Map<Class<?>, ContextResolver<?, BukkitCommandExecutionContext>> resolvers = new ConcurrentHashMap<>();

    public BukkitCommandContexts(PaperCommandManager manager) {
        this.manager = manager;
    }

    public <T> void registerContext(Class<T> type, ContextResolver<T, BukkitCommandExecutionContext> resolver) {
        resolvers.put(type, resolver);
    }

    ContextResolver<?, BukkitCommandExecutionContext> getResolver(Class<?> type) {
        return resolvers.get(type);
    }
}
