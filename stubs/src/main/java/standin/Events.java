// Stand-in for the server's plugin manager (org.bukkit.plugin.PluginManager): plug-ins by name and event dispatch to @EventHandler methods.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Events implements PluginManager {
    private record Handler(Listener listener, Method method, Class<?> type, EventPriority priority, boolean ignoreCancelled, Plugin plugin) {
    }

    private final StandInServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    Events(StandInServer server) {
        this.server = server;
    }

    synchronized void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public synchronized @Nullable Plugin getPlugin(@NotNull String name) {
        return plugins.get(name);
    }

    /** Every method marked @EventHandler with one event parameter, over the whole class hierarchy (an override counts once). */
    @Override
    public void registerEvents(@NotNull Listener listener, @NotNull Plugin plugin) {
        // There is no enabled check, whereas Bukkit throws IllegalPluginAccessException when the
        // plugin is not enabled.
        Set<String> seen = new HashSet<>();
        List<Handler> found = new ArrayList<>();
        // Reads declared methods of every superclass, while Bukkit reads only public methods plus
        // those declared in the listener's own class.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation == null || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                // Bukkit also rejects an event class that has no static getHandlerList, and this
                // stub does not check.
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    server.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\" in " + listener.getClass());
                    continue;
                }
                if (seen.add(method.getName() + params[0].getName())) {
                    method.setAccessible(true);
                    found.add(new Handler(listener, method, params[0], annotation.priority(), annotation.ignoreCancelled(), plugin));
                }
            }
        }
        handlers.addAll(found);
    }

    /** Lowest priority first, registration order within a priority; handlers registered meanwhile wait for the next event. */
    @Override
    public void callEvent(@NotNull Event event) {
        if (event.isAsynchronous() && server.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + " may only be triggered asynchronously.");
        }
        if (!event.isAsynchronous() && !server.isPrimaryThread()) {
            throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
        }
        List<Handler> snapshot = new ArrayList<>(handlers);
        // Matches handlers by instanceof, whereas Bukkit calls only the handlers in the event's
        // own HandlerList.
        snapshot.removeIf(h -> !h.type.isInstance(event));
        snapshot.sort(Comparator.comparing(Handler::priority));
        for (Handler h : snapshot) {
            if (h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getName(), e);
            }
        }
    }
}
