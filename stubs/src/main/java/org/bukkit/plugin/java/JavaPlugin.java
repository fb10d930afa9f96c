// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private File file;
    private Logger logger;
    private boolean enabled;

    /** Called once by the stand-in host right after it creates the plug-in (the real server does this through its loader). */
    public final void initStandIn(@NotNull Server server, @NotNull String name, @NotNull File dataFolder, @NotNull File file) {
        if (this.server != null) {
            throw new IllegalStateException("Plugin already initialized");
        }
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.file = file;
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage("[" + JavaPlugin.this.name + "] " + record.getMessage());
                super.log(record);
            }
        };
        this.logger.setParent(server.getLogger());
    }

    /** Called by the stand-in host around onEnable / onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final @NotNull String getName() {
        return name;
    }

    @Override
    public @NotNull Logger getLogger() {
        return logger;
    }

    @Override
    public final @NotNull Server getServer() {
        return server;
    }

    @Override
    public final @NotNull File getDataFolder() {
        return dataFolder;
    }

    protected @NotNull File getFile() {
        return file;
    }

    /** The stand-in keeps no config.yml of its own; plug-ins that need one override this. */
    public void reloadConfig() {
    }

    @Override
    public String toString() {
        return name;
    }
}
