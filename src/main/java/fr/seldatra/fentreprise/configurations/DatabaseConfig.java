/*
 * Holds the five connection values as plain fields, all set together by one call to load and
 * handed back unchanged by the getters, which return null or 0 until load has run.
 */
package fr.seldatra.fentreprise.configurations;

import org.bukkit.configuration.Configuration;

/**
 * Connection settings of the database, read from database.yml by load.
 */
public class DatabaseConfig {

    private String host;
    private int port;
    private String database;
    private String user;
    private String password;

    public void load(Configuration config)
    {
        host = config.getString("host");
        // Bukkit's getInt gives 0 when the key is missing or not a number, so an absent port reads
        // as 0.
        port = config.getInt("port");
        database = config.getString("database");
        user = config.getString("user");
        password = config.getString("password");
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getDatabase() {
        return database;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
