// Stand-in for Bukkit's org.bukkit.event.player.PlayerChatEvent: a chat line, fired on the main thread.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.jetbrains.annotations.NotNull;

@Deprecated
public class PlayerChatEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;
    /**
     * No setMessage or format exists here; Bukkit lets listeners change both.
     */
    private String message;
    private final Set<Player> recipients;

    public PlayerChatEvent(@NotNull Player player, @NotNull String message, @NotNull Set<Player> recipients) {
        super(player);
        this.message = message;
        this.recipients = recipients;
    }

    public @NotNull String getMessage() {
        return message;
    }

    public @NotNull Set<Player> getRecipients() {
        return recipients;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
