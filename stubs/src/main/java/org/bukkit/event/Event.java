// Stand-in for Bukkit's org.bukkit.event.Event: something that happened, handed to listeners.
package org.bukkit.event;

import org.jetbrains.annotations.NotNull;

public abstract class Event {
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public @NotNull String getEventName() {
        return getClass().getSimpleName();
    }

    public final boolean isAsynchronous() {
        return async;
    }
}
