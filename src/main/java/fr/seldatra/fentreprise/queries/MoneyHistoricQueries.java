/*
 * Stores and reads the money-history rows of each entreprise through JDBC, with one prepared
 * statement per call on a connection taken from the DatabaseManager. Rows are written from
 * MoneyHistoric objects and read back into new ones, using the column positions set by the table
 * definition in getTable. A row gets its id from the database on insert, and it is rewritten later
 * by that id. The flag given marks whether a row has been paid out. getMoneyHistoricNotGive
 * returns only the rows still at given=0.
 */
package fr.seldatra.fentreprise.queries;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.IDatabaseTable;
import fr.seldatra.fentreprise.enums.MoneyType;
import fr.seldatra.fentreprise.enums.TransactionType;
import fr.seldatra.fentreprise.managers.DatabaseManager;
import fr.seldatra.fentreprise.objects.MoneyHistoric;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MoneyHistoricQueries implements IDatabaseTable {

    private static final String GET_MONEY_HISTORICS = "SELECT * FROM fentreprise_moneyhistoric ORDER BY id ";
    private static final String GET_MONEY_HISTORIC_WITH_ENTREPRISE_ID = "SELECT * FROM fentreprise_moneyhistoric WHERE entrepriseId=?";

    /**
     * given is an INTEGER column, so a false flag written with setBoolean is stored as 0, which
     * this filter matches.
     */
    private static final String GET_MONEY_HISTORIC_WITH_ENTREPRISE_ID_NOT_GIVEN = "SELECT * FROM fentreprise_moneyhistoric WHERE entrepriseId=? and given=0";

    /**
     * Parameters 1 to 7 follow the same order as the insert, and the row id comes last as
     * parameter 8, so the setters in updateMoneyHistoric must stay in this order.
     */
    private static final String UPDATE_MONEY_HISTORIC = "UPDATE fentreprise_moneyhistoric SET entrepriseId=?, playerUUID=?, amount=?, moneyType=?, transactionType=?, given=?, added=? WHERE id=?;";

    /**
     * id is left out so that the AUTO_INCREMENT column assigns it, and addMoneyHistoric reads the
     * value back from the generated keys.
     */
    private static final String ADD_MONEY_HISTORIC = "INSERT INTO fentreprise_moneyhistoric (entrepriseId, playerUUID, amount, moneyType, transactionType, given, added) VALUES(?,?,?,?,?,?,?)";
    private static final String DELETE_MONEY_HISTORIC = "DELETE FROM fentreprise_moneyhistoric WHERE id=?";

    private static final String DELETE_MONEY_HISTORIC_WITH_ENTREPRISE_ID = "DELETE FROM fentreprise_moneyhistoric WHERE entrepriseId=?";

    /**
     * Each method takes its own connection from this manager and closes it through
     * try-with-resources when it returns.
     */
    private final DatabaseManager databaseManager;

    public MoneyHistoricQueries(FEntreprise plugin) {
        databaseManager = plugin.getDatabaseManager();
    }

    /**
     * Returns the id the database gave the new row, or -1 when the insert or the key read throws
     * an SQLException.
     */
    public int addMoneyHistoric(final MoneyHistoric moneyHistoric) {
        // Stays -1 unless the generated key is read successfully.
        int moneyHistoricId = -1;

        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection();

        ) {
            statement = connection.prepareStatement(ADD_MONEY_HISTORIC, Statement.RETURN_GENERATED_KEYS);

            statement.setInt(1, moneyHistoric.getEntrepriseId());
            // The UUID is written as its 36-character text, which fits VARCHAR(36), and the read
            // methods parse it back with UUID.fromString.
            statement.setString(2, moneyHistoric.getPlayerUUID().toString());
            statement.setDouble(3, moneyHistoric.getAmount());
            // Enums are stored as text and parsed back with valueOf, so this text must equal the
            // constant's name or reading the row will fail.
            statement.setString(4, moneyHistoric.getMoneyType().toString());
            statement.setString(5, moneyHistoric.getTransactionType().toString());
            statement.setBoolean(6, moneyHistoric.isGiven());
            // Stored as epoch milliseconds in a LONG column: a Date whose getTime() is 1000 is
            // written as 1000 and read back as new Date(1000).
            statement.setLong(7, moneyHistoric.getAdded().getTime());
            statement.executeUpdate();

            ResultSet rs = statement.getGeneratedKeys();
            // Moves to the single generated-key row; getInt(1) then reads the new id.
            rs.next();
            moneyHistoricId = rs.getInt(1);

        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }

        return moneyHistoricId;
    }

    /**
     * Rewrites every column of the row whose id matches; if no row has that id, executeUpdate
     * changes nothing and no error is raised.
     */
    public void updateMoneyHistoric(final MoneyHistoric moneyHistoric) {

        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection();

        ) {
            statement = connection.prepareStatement(UPDATE_MONEY_HISTORIC);

            statement.setInt(1, moneyHistoric.getEntrepriseId());
            statement.setString(2, moneyHistoric.getPlayerUUID().toString());
            statement.setDouble(3, moneyHistoric.getAmount());
            statement.setString(4, moneyHistoric.getMoneyType().toString());
            statement.setString(5, moneyHistoric.getTransactionType().toString());
            statement.setBoolean(6, moneyHistoric.isGiven());
            statement.setLong(7, moneyHistoric.getAdded().getTime());
            statement.setInt(8, moneyHistoric.getId());
            statement.executeUpdate();

        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is an entreprise id, not a row id, so every history row of that entreprise is
     * removed.
     */
    public void deleteMoneyHistoricWithEntrepriseId(final int id) {

        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection();

        ) {
            statement = connection.prepareStatement(DELETE_MONEY_HISTORIC_WITH_ENTREPRISE_ID);

            statement.setInt(1, id);
            statement.executeUpdate();

        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a list of every row for the entreprise. It is empty when there are none; if an
     * SQLException is thrown mid-loop, it holds only the rows read so far.
     */
    public List<MoneyHistoric> getMoneyHistoric(final int entrepriseId) {
        PreparedStatement statement = null;
        ResultSet result = null;

        List<MoneyHistoric> moneyHistorics = new ArrayList<>();
        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_MONEY_HISTORIC_WITH_ENTREPRISE_ID);
            statement.setInt(1, entrepriseId);
            result = statement.executeQuery();

            while (result.next()) {
                // Indexes follow the column order in getTable: 1 id, 2 entrepriseId, 3 playerUUID,
                // 4 amount, 5 moneyType, 6 transactionType, 7 given, 8 added. Column 2 is skipped
                // because the entrepriseId parameter is used instead.
                final int id = result.getInt(1);
                final String playerUUID = result.getString(3);
                final double amount = result.getDouble(4);
                // valueOf throws IllegalArgumentException for text that matches no constant; the
                // catch only handles SQLException, so such an exception leaves the method.
                final MoneyType moneyType = MoneyType.valueOf(result.getString(5));
                final TransactionType transactionType = TransactionType.valueOf(result.getString(6));
                final boolean given = result.getBoolean(7);
                final Date added = new Date(result.getLong(8));

                moneyHistorics.add(new MoneyHistoric(id, entrepriseId, UUID.fromString(playerUUID), amount, moneyType, transactionType, given, added));
            }
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }

        return moneyHistorics;
    }

    /**
     * Same mapping as getMoneyHistoric, restricted to rows with given=0. MoneyHistoricScheduler
     * uses it to find rows still to be paid.
     */
    public List<MoneyHistoric> getMoneyHistoricNotGive(final int entrepriseId) {
        PreparedStatement statement = null;
        ResultSet result = null;

        List<MoneyHistoric> moneyHistorics = new ArrayList<>();
        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_MONEY_HISTORIC_WITH_ENTREPRISE_ID_NOT_GIVEN);
            statement.setInt(1, entrepriseId);
            result = statement.executeQuery();

            while (result.next()) {
                final int id = result.getInt(1);
                final String playerUUID = result.getString(3);
                final double amount = result.getDouble(4);
                final MoneyType moneyType = MoneyType.valueOf(result.getString(5));
                final TransactionType transactionType = TransactionType.valueOf(result.getString(6));
                // Always false here, because the query keeps only rows with given=0.
                final boolean given = result.getBoolean(7);
                final Date added = new Date(result.getLong(8));

                moneyHistorics.add(new MoneyHistoric(id, entrepriseId, UUID.fromString(playerUUID), amount, moneyType, transactionType, given, added));
            }
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }

        return moneyHistorics;
    }

    @Override
    public String[] getTable() {
        // Element 0 is the table name, element 1 the column definitions and element 2 the table
        // options. The column order here fixes the indexes the read methods use.
        return new String[]{"fentreprise_moneyhistoric", "`id` INTEGER NOT NULL AUTO_INCREMENT, `entrepriseId` INTEGER NOT NULL, `playerUUID` VARCHAR(36) NOT NULL, `amount` DOUBLE NOT NULL, `moneyType` VARCHAR(36) NOT NULL, `transactionType` VARCHAR(36) NOT NULL, `given` INTEGER DEFAULT 0, `added` LONG NOT NULL, PRIMARY KEY (`id`)", "DEFAULT CHARACTER SET utf8 COLLATE utf8_general_ci"};
    }
}
