// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: a configuration in YAML, parsed by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public void loadFromString(@NotNull String contents) throws InvalidConfigurationException {
        Object root;
        try {
            // SafeConstructor leaves maps with a "==" key as plain maps, whereas Bukkit's loader
            // turns them into ConfigurationSerializable objects.
            root = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        map.clear();
        if (root instanceof Map<?, ?> values) {
            fill(values);
        } else if (root != null) {
            throw new InvalidConfigurationException("Top level is not a Map.", null);
        }
    }

    /** Reads the file; a missing or broken file is logged and gives an empty configuration. */
    public static @NotNull YamlConfiguration loadConfiguration(@NotNull File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }
}
