// Stand-in for Bukkit's org.bukkit.event.player.PlayerEvent: an event about a player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

public abstract class PlayerEvent extends Event {
    protected Player player;

    public PlayerEvent(@NotNull Player who) {
        this(who, false);
    }

    public PlayerEvent(@NotNull Player who, boolean async) {
        super(async);
        this.player = who;
    }

    public final @NotNull Player getPlayer() {
        return player;
    }
}
