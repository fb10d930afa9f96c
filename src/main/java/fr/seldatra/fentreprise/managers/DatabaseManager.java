package fr.seldatra.fentreprise.managers;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.IDatabaseTable;
import fr.seldatra.fentreprise.configurations.DatabaseConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Pool of connections to the MariaDB database named in database.yml. Callers close each
 * connection they take, which hands it back to the pool.
 */
public class DatabaseManager {

    private final HikariDataSource dataSource;
    private final List<IDatabaseTable> repositories = new ArrayList<>();

    public DatabaseManager(FEntreprise plugin) {
        DatabaseConfig database = plugin.getConfigurationManager().getDatabase();

        HikariConfig config = new HikariConfig();
        // The driver is named so that it is found inside the plug-in jar, whatever the server's
        // own class path holds.
        config.setDriverClassName("org.mariadb.jdbc.Driver");
        config.setJdbcUrl("jdbc:mariadb://" + database.getHost() + ":" + database.getPort() + "/" + database.getDatabase());
        config.setUsername(database.getUser());
        config.setPassword(database.getPassword());

        // Fails at once, and the plug-in with it, when the database cannot be reached.
        dataSource = new HikariDataSource(config);
    }

    /**
     * Repositories must be added before initializeTables runs.
     */
    public void addRepository(IDatabaseTable repository) {
        repositories.add(repository);
    }

    /**
     * Creates the table of each repository when it does not exist yet; an existing table is left
     * as it is. getTable gives the name, the column definitions and the table options.
     */
    public void initializeTables() {
        for (IDatabaseTable repository : repositories) {
            String[] table = repository.getTable();

            try (Connection connection = getConnection();
                 Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + table[0] + " (" + table[1] + ") " + table[2]);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }
}
