/*
 * Stores enterprise invitations in the fentreprise_invite table and reads them back as Invite
 * objects, either all invites one enterprise sent or all invites one player received. Every method
 * borrows its own connection from the DatabaseManager taken at construction; the
 * try-with-resources closes the connection, and the finally block closes the statement and any
 * result set. SQL errors are printed and never thrown, so a failed insert returns -1, a failed
 * read returns an empty collection and a failed delete does nothing. The reads depend on the
 * column order declared in getTable.
 */
package fr.seldatra.fentreprise.queries;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.IDatabaseTable;
import fr.seldatra.fentreprise.managers.DatabaseManager;
import fr.seldatra.fentreprise.objects.Invite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;

public class InviteQueries implements IDatabaseTable {
    /**
     * No ORDER BY here, because the caller gets a map keyed by the invited player's UUID rather
     * than a list.
     */
    private static final String GET_INVITE_WITH_ENTREPRISE_ID = "SELECT * FROM fentreprise_invite WHERE entrepriseId=?";
    /**
     * Ordered by id, so the invitation screen pages through them in the order they were sent.
     */
    private static final String GET_INVITE_WITH_UUID = "SELECT * FROM fentreprise_invite WHERE playerUUID=? ORDER BY id";
    /**
     * The id is left out so that AUTO_INCREMENT assigns it; addInvite reads it back through the
     * generated keys.
     */
    private static final String ADD_INVITE = "INSERT INTO fentreprise_invite (playerUUID, entrepriseId, entrepriseName, material) VALUES(?,?,?,?)";
    /**
     * Removes one invite by its row id, as returned by addInvite or read by the get methods. An id
     * that matches no row deletes nothing.
     */
    private static final String DELETE_INVITE = "DELETE FROM fentreprise_invite WHERE id=?";
    private static final String DELETE_INVITE_WITH_ENTREPRISE_ID = "DELETE FROM fentreprise_invite WHERE entrepriseId=?";


    /**
     * Read only in the constructor, so the plugin's database manager must already exist when this
     * object is built.
     */
    private final DatabaseManager databaseManager;

    public InviteQueries(FEntreprise plugin) {
        databaseManager = plugin.getDatabaseManager();
    }

    /**
     * Inserts one invite and returns its generated id, or -1 if any SQL step fails.
     */
    public int addInvite(Invite invite) {
        // Declared outside the try so that the finally block can still close it.
        PreparedStatement statement = null;
        // Stays -1 when any step throws, from getting the connection to reading the key.
        int inviteId = -1;

        try (Connection connection = databaseManager.getConnection()) {
            // Without RETURN_GENERATED_KEYS, getGeneratedKeys would not return the new id.
            statement = connection.prepareStatement(ADD_INVITE, Statement.RETURN_GENERATED_KEYS);

            // The 36-character UUID string fills the VARCHAR(36) column exactly, and the reads
            // parse it back with UUID.fromString.
            statement.setString(1, invite.getPlayerUUID().toString());
            statement.setInt(2, invite.getEntrepriseId());
            statement.setString(3, invite.getEntrepriseName());
            // Stored by its enum name and read back with Material.getMaterial.
            statement.setString(4, invite.getMaterial().toString());
            statement.executeUpdate();

            ResultSet rs = statement.getGeneratedKeys();
            rs.next();
            // The id is the only generated column, so it is the first column of the key row.
            inviteId = rs.getInt(1);
        } catch (SQLException e) {
            // Execution then falls through to the finally block and returns -1.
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

        return inviteId;
    }

    public void deleteInvite(int id) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(DELETE_INVITE);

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
     * Every invite sent by that enterprise is deleted.
     */
    public void deleteInviteWithEntrepriseId(int id) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(DELETE_INVITE_WITH_ENTREPRISE_ID);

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
     * Returns the enterprise's invites keyed by the invited player's UUID; the map is empty when
     * there are none and also when the query fails.
     */
    public Map<UUID, Invite> getInviteWithEntrepriseId(int entrepriseId) {
        PreparedStatement statement = null;
        ResultSet result = null;
        // Created before the try so that an empty map is still returned when the query fails.
        Map<UUID, Invite> invites = new HashMap<>();

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_INVITE_WITH_ENTREPRISE_ID);

            statement.setInt(1, entrepriseId);
            result = statement.executeQuery();

            while (result.next()) {
                // Columns are read by position, in the order declared in getTable.
                int id = result.getInt(1);
                // Column 2 is the player; column 3, the enterprise id, is skipped because the
                // parameter already gives it.
                UUID playerUUID = UUID.fromString(result.getString(2));
                String entrepriseName = result.getString(4);
                // Material.getMaterial returns null when the stored name matches no Material
                // constant.
                Material material = Material.getMaterial(result.getString(5));

                // If one player holds two invites from the same enterprise, the row read later
                // replaces the earlier one in the map.
                invites.put(playerUUID, new Invite(id, playerUUID, entrepriseId, entrepriseName, material));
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

        return invites;
    }

    /**
     * Returns the invites the player received; the list is empty when there are none and also
     * when the query fails.
     */
    public List<Invite> getInvitesWithUUID(UUID playerUUID) {
        PreparedStatement statement = null;
        ResultSet result = null;
        List<Invite> invites = new ArrayList<>();

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_INVITE_WITH_UUID);

            // Compared as the same string form that addInvite writes.
            statement.setString(1, playerUUID.toString());
            result = statement.executeQuery();

            while (result.next()) {
                int id = result.getInt(1);
                // Column 2 is skipped because the player comes from the parameter.
                int entrepriseId = result.getInt(3);
                String entrepriseName = result.getString(4);
                Material material = Material.getMaterial(result.getString(5));

                // The list keeps the ORDER BY id order, oldest invite first.
                invites.add(new Invite(id, playerUUID, entrepriseId, entrepriseName, material));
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

        return invites;
    }

    @Override
    public String[] getTable() {
        // Table name, column definitions, then table options. The enterprise name and material
        // are copied into the invite when it is sent.
        String[] tabs = new String[3];
        tabs[0] = "fentreprise_invite";
        // Positions follow this order: id 1, playerUUID 2, entrepriseId 3, entrepriseName 4,
        // material 5. The material column holds a Material enum name.
        tabs[1] = "`id` INTEGER NOT NULL AUTO_INCREMENT, `playerUUID` VARCHAR(36) NOT NULL, `entrepriseId` INTEGER NOT NULL, `entrepriseName` VARCHAR(36) NOT NULL, `material` VARCHAR(36) NOT NULL, PRIMARY KEY (`id`)";
        tabs[2] = "DEFAULT CHARACTER SET utf8 COLLATE utf8_general_ci";
        return tabs;
    }
}
