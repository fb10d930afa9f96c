/*
 * Reads and writes rows of the fentreprise_entreprise table through JDBC for Entreprise objects.
 * Each method borrows a connection from the DatabaseManager obtained at construction and runs one
 * prepared statement. Try-with-resources closes the connection, and a finally block closes the
 * statement and result set. SQL errors are printed and swallowed, so callers get -1, null, an
 * empty or partial list, or nothing instead of an exception. The read methods map columns by
 * position and therefore depend on the column order declared in getTable.
 */
package fr.seldatra.fentreprise.queries;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.IDatabaseTable;
import fr.seldatra.fentreprise.managers.DatabaseManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Home;
import fr.seldatra.fentreprise.utils.ServerNameUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class EntrepriseQueries implements IDatabaseTable {

  /**
   * Highest level comes first, and money breaks ties between equal levels, so getEntreprises
   * returns the list already ranked.
   */
  private final static String GET_ENTREPRISES = "SELECT * FROM fentreprise_entreprise ORDER BY level DESC, money DESC";
  private final static String GET_ENTREPRISE_WITH_ID = "SELECT * FROM fentreprise_entreprise WHERE id=?";
  private final static String ADD_ENTREPRISE = "INSERT INTO fentreprise_entreprise (entrepriseName, entrepriseTAG, entrepriseMaterial, money, level, dateCreation) VALUES(?,?,?,?,?,?)";
  private final static String DELETE_ENTREPRISE = "DELETE FROM fentreprise_entreprise WHERE id=?";
  private final static String UPDATE_MATERIAL = "UPDATE fentreprise_entreprise SET entrepriseMaterial=? WHERE id=?";
  /**
   * Adds to the stored balance instead of overwriting it, so the database does the arithmetic.
   */
  private final static String UPDATE_MONEY = "UPDATE fentreprise_entreprise SET money=money+? WHERE id=?";
  /**
   * Same relative update for points: the value passed is added to the current point count.
   */
  private final static String UPDATE_POINT = "UPDATE fentreprise_entreprise SET point=point+? WHERE id=?";
  /**
   * Unlike money and points, the level is overwritten with the given value.
   */
  private final static String UPDATE_LEVEL = "UPDATE fentreprise_entreprise SET level=? WHERE id=?";
  private final static String UPDATE_ENTREPRISE = "UPDATE fentreprise_entreprise SET entrepriseName=?, entrepriseTAG=?, entrepriseMaterial=? WHERE id=?";
  /**
   * Writes all seven home columns together; the read methods treat a non-null homeWorld as meaning
   * a home exists.
   */
  private final static String UPDATE_HOME = "UPDATE fentreprise_entreprise SET homeX=?, homeY=?, homeZ=?, homeYaw=?, homePitch=?, homeWorld=?, homeServer=?  WHERE id=?";
  private final DatabaseManager databaseManager;
  private final FEntreprise plugin;

  /**
   * The DatabaseManager is fetched only once, here, so the plugin must already hold it when this
   * class is constructed.
   */
  public EntrepriseQueries(FEntreprise plugin) {
    databaseManager = plugin.getDatabaseManager();
    this.plugin = plugin;
  }

  /**
   * Inserts a new row and returns the id the database generated for it, or -1 if the insert or the
   * key lookup threw an SQLException. The Entreprise's own id is not sent, because the
   * auto-increment column assigns it; point is not sent either and takes its column default of 0.
   */
  public int addEntreprise(Entreprise entreprise) {
    int entrepriseId = -1;
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      // RETURN_GENERATED_KEYS is what lets getGeneratedKeys below yield the auto-increment id.
      statement = connection.prepareStatement(ADD_ENTREPRISE, Statement.RETURN_GENERATED_KEYS);
      statement.setString(1, entreprise.getName());
      statement.setString(2,  entreprise.getTag());
      statement.setString(3, entreprise.getMaterial().toString());
      statement.setDouble(4, entreprise.getMoney());
      statement.setInt(5, entreprise.getLevel());
      statement.setLong(6, entreprise.getDateCreation());
      statement.executeUpdate();

      ResultSet rs = statement.getGeneratedKeys();
      // A single-row insert yields one generated key, read from the first column of the first row.
      rs.next();
      entrepriseId = rs.getInt(1);
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return entrepriseId;
  }

  /**
   * Removes the row with this id; an unknown id matches nothing and is not reported.
   */
  public void deleteEntreprise(int id) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(DELETE_ENTREPRISE);
      statement.setInt(1, id);
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stores the material by its enum name, which the read methods turn back into a Material with
   * Material.getMaterial.
   */
  public void updateMaterial(int id, Material material) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(UPDATE_MATERIAL);
      statement.setString(1, material.toString());
      statement.setInt(2, id);
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Saves the player's current position, yaw, pitch and world name as the entreprise's home,
   * replacing any earlier one. It also records the server name held in ServerNameUtil.
   */
  public void updateHome(int id, Player player) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(UPDATE_HOME);
      statement.setDouble(1, player.getLocation().getX());
      statement.setDouble(2, player.getLocation().getY());
      statement.setDouble(3, player.getLocation().getZ());
      statement.setFloat(4, player.getLocation().getYaw());
      statement.setFloat(5, player.getLocation().getPitch());
      statement.setString(6, player.getLocation().getWorld().getName());
      statement.setString(7, ServerNameUtil.serverName);
      statement.setInt(8, id);
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Rewrites only the name, tag and material; money, level, points and home change through their
   * own update methods.
   */
  public void updateEntreprise(Entreprise entreprise) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(UPDATE_ENTREPRISE);
      statement.setString(1, entreprise.getName());
      statement.setString(2, entreprise.getTag());
      statement.setString(3, entreprise.getMaterial().toString());
      statement.setInt(4, entreprise.getId());
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Changes the balance relative to the stored value, and a negative amount subtracts: with money
   * 100 and amount -30, the row ends at 70.
   */
  public void updateMoney(int entrepriseId, double amount) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(UPDATE_MONEY);
      statement.setDouble(1, amount);
      statement.setInt(2, entrepriseId);
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Adds amount to the stored points through UPDATE_POINT, so a negative amount lowers them.
   */
  public void updatePoint(int entrepriseId, double amount) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(UPDATE_POINT);
      statement.setDouble(1, amount);
      statement.setInt(2, entrepriseId);
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sets an absolute level, replacing the previous value rather than adding to it.
   */
  public void updateLevel(int entrepriseId, int level) {
    PreparedStatement statement = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(UPDATE_LEVEL);
      statement.setDouble(1, level);
      statement.setInt(2, entrepriseId);
      statement.executeUpdate();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Loads every entreprise in ranking order. The list is empty when the table has no rows. If an
   * SQLException occurs partway, the rows already read are returned.
   */
  public List<Entreprise> getEntreprises() {
    PreparedStatement statement = null;
    ResultSet result = null;
    List<Entreprise> entreprises = new ArrayList<>();
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(GET_ENTREPRISES);
      result = statement.executeQuery();
      while (result.next()) {
        // Columns are read by position, matching the order in getTable: 1 id, 2 name, 3 tag, 4
        // material, 5 money, 6 level, 7 dateCreation, 8 to 14 the home fields, 15 point.
        int id = result.getInt(1);
        String entrepriseName = result.getString(2);
        String entrepriseTAG = result.getString(3);
        String entrepriseMaterial = result.getString(4);
        double money = result.getDouble(5);
        int level = result.getInt(6);
        long dateCreation = result.getLong(7);
        Home home = null;

        // homeWorld (column 13) stands for the whole home: when it is null, the other home columns
        // are ignored and the Entreprise gets a null Home.
        if(result.getString(13) != null) {
          home = new Home(result.getDouble(8), result.getDouble(9), result.getDouble(10), result.getFloat(11), result.getFloat(12), result.getString(13), result.getString(14));
        }
        int point = result.getInt(15);
        // Material.getMaterial returns null for a name it does not recognise, so an Entreprise
        // built here can hold a null material.
        entreprises.add(new Entreprise(id, entrepriseName, entrepriseTAG, Material.getMaterial(entrepriseMaterial), money, level, dateCreation, home, point));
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

    return entreprises;
  }

  /**
   * Uses the same positional mapping as getEntreprises for a single row. Returns null if no row
   * has this id or if an SQLException occurs.
   */
  public Entreprise getEntreprise(int entrepriseId) {
    Entreprise entreprise = null;
    PreparedStatement statement = null;
    ResultSet result = null;
    try (Connection connection = databaseManager.getConnection()) {
      statement = connection.prepareStatement(GET_ENTREPRISE_WITH_ID);
      statement.setInt(1, entrepriseId);
      result = statement.executeQuery();

      if (result.next()) {
        String entrepriseName = result.getString(2);
        String entrepriseTAG = result.getString(3);
        String entrepriseMaterial = result.getString(4);
        double money = result.getDouble(5);
        int level = result.getInt(6);
        long dateCreation = result.getLong(7);
        Home home = null;

        if(result.getString(13) != null) {
          home = new Home(result.getDouble(8), result.getDouble(9), result.getDouble(10), result.getFloat(11), result.getFloat(12), result.getString(13), result.getString(14));
        }
        int point = result.getInt(15);
        // The requested id is reused instead of reading column 1, since the WHERE clause makes
        // them equal.
        entreprise = new Entreprise(entrepriseId, entrepriseName, entrepriseTAG, Material.getMaterial(entrepriseMaterial), money, level, dateCreation, home, point);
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

    return entreprise;
  }

  /**
   * Returns the table name, its column definitions and its table options as three strings. The
   * column order declared here is what the positional reads in getEntreprises and getEntreprise
   * depend on, so a new column must go after point or those indexes shift.
   */
  public String[] getTable() {
    return new String[] {
      "fentreprise_entreprise",
      "`id` INTEGER NOT NULL AUTO_INCREMENT, `entrepriseName` VARCHAR(36) NOT NULL, `entrepriseTAG` VARCHAR(3) NOT NULL, `entrepriseMaterial` VARCHAR(36) NOT NULL, `money` DOUBLE NOT NULL, `level` INTEGER NOT NULL, `dateCreation` LONG NOT NULL," +
      "`homeX` DOUBLE,`homeY` DOUBLE,`homeZ` DOUBLE,`homeYaw` FLOAT,`homePitch` FLOAT,`homeWorld` VARCHAR(36),`homeServer` VARCHAR(36),`point` INTEGER DEFAULT 0, PRIMARY KEY (`id`)",
      "DEFAULT CHARACTER SET utf8 COLLATE utf8_general_ci"
    };
  }
}
