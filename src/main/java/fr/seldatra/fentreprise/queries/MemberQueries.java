/*
 * Keeps enterprise members in the fentreprise_member table, using connections borrowed from
 * DatabaseManager's pool. getTable gives the name, columns and options that
 * DatabaseManager.initializeTables uses to create the table when it is absent. Every method takes
 * a fresh connection in try-with-resources, which hands it back to the pool, and closes its
 * statement and result set in finally. An SQLException is printed and swallowed, so a failed write
 * simply has no effect and a failed read looks like an empty result. Dates are stored as epoch
 * milliseconds and rebuilt as Date when read.
 */
package fr.seldatra.fentreprise.queries;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.IDatabaseTable;
import fr.seldatra.fentreprise.managers.DatabaseManager;
import fr.seldatra.fentreprise.objects.Member;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MemberQueries implements IDatabaseTable {
    /**
     * A player is looked up by UUID alone; if rows of several enterprises hold the same player,
     * the one with the lowest id is returned.
     */
    private static final String GET_MEMBER_WITH_UUID = "SELECT * FROM fentreprise_member WHERE playerUUID=? ORDER BY id";
    /**
     * No ORDER BY here, since the rows only fill a map keyed by player.
     */
    private static final String GET_MEMBER_WITH_ENTREPRISE_ID = "SELECT * FROM fentreprise_member WHERE entrepriseId=?";
    /**
     * The id is left out: the database assigns it (AUTO_INCREMENT), and the Member's own id is
     * not stored.
     */
    private static final String ADD_MEMBER = "INSERT INTO fentreprise_member (entrepriseId, playerUUID, playerName, grade, lastSalary) VALUES(?,?,?,?,?)";
    /**
     * Only the grade and the last salary date change once a member is stored.
     */
    private static final String UPDATE_MEMBER = "UPDATE fentreprise_member SET grade=?, lastSalary=? WHERE id=?";
    private static final String DELETE_MEMBER = "DELETE FROM fentreprise_member WHERE id=?";
    private static final String DELETE_MEMBER_WITH_ENTREPRISE_ID = "DELETE FROM fentreprise_member WHERE entrepriseId=?";


    private final DatabaseManager databaseManager;

    /**
     * The plug-in must already hold its DatabaseManager; a null here would only fail at the first
     * query.
     */
    public MemberQueries(FEntreprise plugin) {
        databaseManager = plugin.getDatabaseManager();
    }

    /**
     * The generated id is not read back, so a member added here must be fetched again through
     * getMember before updateMember or deleteMember can target its row.
     */
    public void addMember(Member member) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(ADD_MEMBER);

            statement.setInt(1, member.getEntrepriseId());
            statement.setString(2, member.getPlayerUUID().toString());
            statement.setString(3, member.getPlayerName());
            statement.setInt(4, member.getGradeId());
            // A null lastSalary throws NullPointerException, which is not an SQLException and so
            // escapes this method.
            statement.setLong(5, member.getLastSalary().getTime());
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The row is matched by member.getId(), which must be a row id read from the database; an id
     * with no row changes nothing and raises no error.
     */
    public void updateMember(Member member) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(UPDATE_MEMBER);

            statement.setInt(1, member.getGradeId());
            statement.setLong(2, member.getLastSalary().getTime());
            // With an id of 0, which AUTO_INCREMENT never assigns, the update matches no row.
            statement.setInt(3, member.getId());
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The parameter is the member row id, not an enterprise id.
     */
    public void deleteMember(int id) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(DELETE_MEMBER);

            // Deleting an id that no longer exists affects zero rows and is not reported.
            statement.setInt(1, id);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every member of that enterprise is deleted.
     */
    public void deleteMemberWithEntrepriseId(int id) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(DELETE_MEMBER_WITH_ENTREPRISE_ID);

            statement.setInt(1, id);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null both when the player is no member and when the query fails.
     */
    public Member getMember(UUID playerUUID) {
        // Stays null unless a row is found.
        Member member = null;
        PreparedStatement statement = null;
        ResultSet result = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_MEMBER_WITH_UUID);

            // The UUID is stored in its 36-character text form, which fits the VARCHAR(36) column.
            statement.setString(1, playerUUID.toString());
            result = statement.executeQuery();

            // Only the first row is used; if a player has rows 7 and 3, row 3 wins because of the
            // ORDER BY.
            if (result.next()) {
                // Columns are read by position, in the order declared in getTable.
                int id = result.getInt(1);
                // Column 3 is skipped because it holds the UUID that was passed in.
                int entrepriseId = result.getInt(2);
                String playerName = result.getString(4);
                int grade = result.getInt(5);
                // getLong returns 0 for a SQL NULL, but the column is NOT NULL, so the stored
                // milliseconds always come back unchanged.
                Date lastSalary = new Date(result.getLong(6));

                member = new Member(id, entrepriseId, playerUUID, playerName, grade, lastSalary);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return member;
    }

    /**
     * Returns the enterprise's members keyed by player UUID; the map is empty when there are none
     * and also when the query fails.
     */
    public Map<UUID, Member> getMemberWithEntrepriseId(int entrepriseId) {
        PreparedStatement statement = null;
        ResultSet result = null;
        Map<UUID, Member> members = new HashMap<>();

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_MEMBER_WITH_ENTREPRISE_ID);

            statement.setInt(1, entrepriseId);
            result = statement.executeQuery();

            while (result.next()) {
                int id = result.getInt(1);
                // A malformed UUID string throws IllegalArgumentException, which this catch does
                // not handle.
                UUID playerUUID = UUID.fromString(result.getString(3));
                String playerName = result.getString(4);
                int grade = result.getInt(5);
                Date lastSalary = new Date(result.getLong(6));

                // If one player has two rows in this enterprise, the later row replaces the
                // earlier one in the map.
                members.put(playerUUID, new Member(id, entrepriseId, playerUUID, playerName, grade, lastSalary));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return members;
    }

    @Override
    public String[] getTable() {
        // Table name, column definitions, then table options. The column order fixes the
        // positions read by getMember and getMemberWithEntrepriseId; grade holds a grade id.
        String[] tabs = new String[3];
        tabs[0] = "fentreprise_member";
        // There is no unique key on playerUUID, so one player can hold several rows, which is why
        // getMember orders by id.
        tabs[1] = "`id` INTEGER NOT NULL AUTO_INCREMENT, `entrepriseId` INTEGER NOT NULL, `playerUUID` VARCHAR(36) NOT NULL, `playerName` VARCHAR(36) NOT NULL, `grade` INTEGER NOT NULL, `lastSalary` BIGINT NOT NULL, PRIMARY KEY (`id`)";
        // The table uses the utf8 character set, so player names are stored as UTF-8 text.
        tabs[2] = "DEFAULT CHARACTER SET utf8 COLLATE utf8_general_ci";
        return tabs;
    }
}
