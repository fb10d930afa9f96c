// Stand-in for the other plug-ins on the server (Vault, PlaceholderAPI, DisplayShops, MessageDif) as org.bukkit.plugin.Plugin objects.
package standin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

final class SimplePlugin implements Plugin {
    private final StandInServer server;
    private final String name;
    private final File dataFolder;
    private final Logger logger;

    SimplePlugin(StandInServer server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        // A plain named logger, so messages lack the [name] prefix that Bukkit's PluginLogger
        // adds.
        this.logger = Logger.getLogger(name);
        this.logger.setParent(server.getLogger());
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public @NotNull Logger getLogger() {
        return logger;
    }

    @Override
    public @NotNull Server getServer() {
        return server;
    }

    @Override
    public @NotNull File getDataFolder() {
        return dataFolder;
    }

    @Override
    public String toString() {
        return name;
    }
}
