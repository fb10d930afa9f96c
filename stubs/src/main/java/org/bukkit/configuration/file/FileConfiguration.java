// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: a configuration read from a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.jetbrains.annotations.NotNull;

public abstract class FileConfiguration extends MemorySection implements Configuration {

    public void load(@NotNull File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    /** Replaces the content of this configuration with what the text holds. */
    public abstract void loadFromString(@NotNull String contents) throws InvalidConfigurationException;
}
