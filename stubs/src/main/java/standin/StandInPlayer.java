// Stand-in for an online player (org.bukkit.entity.Player): where they stand, what they have open, what they received.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final UUID uuid;
    private final String name;
    private final List<String> received = new ArrayList<>();
    private volatile Location location;
    private volatile StandInInventory.View openView;

    StandInPlayer(StandInServer server, UUID uuid, String name, Location location) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
        this.location = location;
    }

    @Override
    public @NotNull UUID getUniqueId() {
        return uuid;
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    @Override
    public boolean hasPermission(@NotNull String permission) {
        return server.permissionDefault(permission, isOp());
    }

    @Override
    public void sendMessage(@NotNull String message) {
        String text = StandInServer.plain(message);
        synchronized (received) {
            received.add(text);
        }
        server.print("[to " + name + "] " + text);
    }

    @Override
    public void sendMessage(@NotNull Component message) {
        sendMessage(StandInServer.render(message));
    }

    List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public @NotNull Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void sendPluginMessage(@NotNull Plugin source, @NotNull String channel, byte @NotNull [] message) {
        server.channels().send(source, this, channel, message);
    }

    @Override
    public InventoryView openInventory(@NotNull Inventory inventory) {
        StandInInventory.View view = new StandInInventory.View(inventory);
        // No InventoryOpenEvent or InventoryCloseEvent is fired here, unlike Bukkit, where
        // listeners can cancel the open and any inventory already open is closed first.
        openView = view;
        List<String> lines = ((StandInInventory) inventory).describe();
        lines.set(0, "[" + name + " opens] " + lines.get(0));
        lines.forEach(server::print);
        return view;
    }

    /** What the player has open, or null. */
    StandInInventory.View openView() {
        return openView;
    }

    @Override
    public void closeInventory() {
        // Only the stored view is cleared here, whereas Bukkit also fires InventoryCloseEvent to
        // listeners.
        openView = null;
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
