// Stand-in for Bukkit's org.bukkit.configuration.InvalidConfigurationException: a configuration text that cannot be parsed.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
