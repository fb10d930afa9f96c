// Stand-in for the server console (org.bukkit.command.ConsoleCommandSender): allowed everything, its replies recorded.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.command.ConsoleCommandSender;
import org.jetbrains.annotations.NotNull;

final class Console implements ConsoleCommandSender {
    private final StandInServer server;
    private final List<String> received = new ArrayList<>();

    Console(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(@NotNull String message) {
        String text = StandInServer.plain(message);
        synchronized (received) {
            received.add(text);
        }
        server.print("[to CONSOLE] " + text);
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
    public @NotNull String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(@NotNull String name) {
        // Always true here, while Bukkit's console goes by operator defaults, so it is denied a
        // permission whose default is false.
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
