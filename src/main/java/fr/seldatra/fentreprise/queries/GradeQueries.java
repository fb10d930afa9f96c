/*
 * Stores company grades in the fentreprise_grade table and rebuilds Grade objects from its rows. A
 * grade is a rank with a salary, shop percent, level, display material and a set of permission
 * flags. Each method borrows its own connection from the plugin's DatabaseManager, runs one
 * prepared statement and closes it, so calls share no connection or statement. Writers bind Grade
 * getters by parameter position, while readers pull columns by index 1 to 17, which only lines up
 * with the column order declared in getTable. SQL errors are printed and swallowed, so callers get
 * -1, null or an empty map instead of an exception.
 */
package fr.seldatra.fentreprise.queries;

import fr.seldatra.fentreprise.FEntreprise;
import fr.seldatra.fentreprise.IDatabaseTable;
import fr.seldatra.fentreprise.managers.DatabaseManager;
import fr.seldatra.fentreprise.objects.Entreprise;
import fr.seldatra.fentreprise.objects.Grade;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class GradeQueries implements IDatabaseTable {
    /**
     * Every query is parameterised and its values are bound by position, so the order of a column
     * list and the order of its set calls must change together.
     */
    private static final String GET_GRADE_WITH_ENTREPRISE_ID = "SELECT * FROM fentreprise_grade WHERE entrepriseId=? ";
    private static final String GET_GRADE_WITH_ID = "SELECT * FROM fentreprise_grade WHERE id=?";
    private static final String GET_DEFAULT_GRADE_WITH_ID = "SELECT * FROM fentreprise_grade WHERE entrepriseId=? AND isDefault=1";
    /**
     * There are sixteen placeholders because id is left out and the AUTO_INCREMENT column assigns
     * it.
     */
    private static final String ADD_GRADE = "INSERT INTO fentreprise_grade (entrepriseId, name, salary, shopPercent, level, material, isDefault, isOwner, canWriteOnBlackBoard, canManageGrade, canManageMember, canManageSalary, canManageMoneyBank, canManageContract, canDeleteEntreprise, canModifyEntreprise) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * entrepriseId is not in the SET list, so an update never moves a grade to another company. id
     * is the sixteenth and last parameter.
     */
    private static final String UPDATE_GRADE = "UPDATE fentreprise_grade SET name=?, salary=?, shopPercent=?, level=?, material=?, isDefault=?, isOwner=?, canWriteOnBlackBoard=?, canManageGrade=?, canManageMember=?, canManageSalary=?, canManageMoneyBank=?, canManageContract=?, canDeleteEntreprise=?, canModifyEntreprise=? WHERE id=?;";
    private static final String DELETE_GRADE = "DELETE FROM fentreprise_grade WHERE id=?";
    private static final String DELETE_GRADE_WITH_ENTREPRISE_ID = "DELETE FROM fentreprise_grade WHERE entrepriseId=?";


    /**
     * This is fetched once in the constructor, so the plugin's database manager must already exist
     * when this class is built.
     */
    private final DatabaseManager databaseManager;

    public GradeQueries(FEntreprise plugin) {
        databaseManager = plugin.getDatabaseManager();
    }

    /**
     * Inserts a new row and returns the key the database generated for it, or -1 if any
     * SQLException occurs. The id already held by the Grade passed in is ignored. For example, if
     * the table's next auto-increment value is 7, the method returns 7 and the caller must store
     * it on its Grade.
     */
    public int addGrade(Grade grade) {
        PreparedStatement st = null;
        int gradeId = -1;

        try (Connection connection = databaseManager.getConnection()) {
            // RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new id.
            st = connection.prepareStatement(ADD_GRADE, Statement.RETURN_GENERATED_KEYS);
            st.setInt(1, grade.getEntrepriseId());
            st.setString(2, grade.getName());
            st.setInt(3, grade.getSalary());
            st.setInt(4, grade.getShopPercent());
            st.setInt(5, grade.getLevel());
            // The material is saved in its string form and read back with Material.getMaterial, so
            // both sides must use the same enum constant name.
            st.setString(6, grade.getMaterial().toString());
            // Boolean flags land in INTEGER columns as 1 or 0, and the readers turn them back into
            // booleans by checking for exactly 1.
            st.setBoolean(7, grade.isDefault());
            st.setBoolean(8, grade.isOwner());
            st.setBoolean(9, grade.isCanWriteOnBlackBoard());
            st.setBoolean(10, grade.isCanManageGrade());
            st.setBoolean(11, grade.isCanManageMember());
            st.setBoolean(12, grade.isCanManageSalary());
            st.setBoolean(13, grade.isCanManageMoneyBank());
            st.setBoolean(14, grade.isCanManageContract());
            st.setBoolean(15, grade.isCanDeleteEntreprise());
            st.setBoolean(16, grade.isCanModifyEntreprise());
            st.executeUpdate();
            ResultSet rs = st.getGeneratedKeys();
            // One insert yields one key row, so a single next() is enough, and column 1 of that
            // row is the generated id.
            rs.next();
            gradeId = rs.getInt(1);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Stays -1 when the connection, the insert or the key read failed.
        return gradeId;
    }

    /**
     * Removes one grade by its id. A missing id deletes nothing and raises no error.
     */
    public void deleteGrade(int id) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(DELETE_GRADE);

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
     * The parameter here is a company id, not a grade id, so every grade of that company is
     * removed in one statement.
     */
    public void deleteGradeWithEntrepriseId(int id) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(DELETE_GRADE_WITH_ENTREPRISE_ID);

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
     * Writes all editable fields of the Grade over the row whose id equals grade.getId(). If no
     * such row exists, nothing changes and no error is reported.
     */
    public void updateGrade(Grade grade) {
        PreparedStatement statement = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(UPDATE_GRADE);

            statement.setString(1, grade.getName());
            statement.setInt(2, grade.getSalary());
            statement.setInt(3, grade.getShopPercent());
            statement.setInt(4, grade.getLevel());
            statement.setString(5, grade.getMaterial().toString());
            statement.setBoolean(6, grade.isDefault());
            statement.setBoolean(7, grade.isOwner());
            statement.setBoolean(8, grade.isCanWriteOnBlackBoard());
            statement.setBoolean(9, grade.isCanManageGrade());
            statement.setBoolean(10, grade.isCanManageMember());
            statement.setBoolean(11, grade.isCanManageSalary());
            statement.setBoolean(12, grade.isCanManageMoneyBank());
            statement.setBoolean(13, grade.isCanManageContract());
            statement.setBoolean(14, grade.isCanDeleteEntreprise());
            statement.setBoolean(15, grade.isCanModifyEntreprise());
            statement.setInt(16, grade.getId());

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
     * Loads all grades of the given company into a map keyed by grade id. The map is empty when
     * the company has no grades or the query fails, and its iteration order does not follow the
     * row order.
     */
    public Map<Integer, Grade> getGrades(Entreprise entreprise) {
        PreparedStatement statement = null;
        ResultSet result = null;
        Map<Integer, Grade> grades = new HashMap<>();

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_GRADE_WITH_ENTREPRISE_ID);

            statement.setInt(1, entreprise.getId());
            result = statement.executeQuery();

            // Column indexes follow the layout in getTable: 1 is id, 2 is entrepriseId, 3 is name,
            // and so on through 17, which is canModifyEntreprise.
            while (result.next()) {
                int id = result.getInt(1);
                int entrepriseId = result.getInt(2);
                String name = result.getString(3);
                int salary = result.getInt(4);
                int shopPercent = result.getInt(5);
                int level = result.getInt(6);
                // getMaterial returns null for a stored name it does not recognise, so a Grade may
                // carry a null material.
                Material material = Material.getMaterial(result.getString(7));
                // Only the value 1 counts as true; a stored 0, or any other number such as 2,
                // gives false.
                boolean isDefault = result.getInt(8) == 1;
                boolean isOwner = result.getInt(9) == 1;
                boolean canWriteOnBlackBoard = result.getInt(10) == 1;
                boolean canManageGrade = result.getInt(11) == 1;
                boolean canManageMember = result.getInt(12) == 1;
                boolean canManageSalary = result.getInt(13) == 1;
                boolean canManageMoneyBank = result.getInt(14) == 1;
                boolean canManageContract = result.getInt(15) == 1;
                boolean canDeleteEntreprise = result.getInt(16) == 1;
                boolean canModifyEntreprise = result.getInt(17) == 1;

                // Because id is the primary key, each row gets its own map entry and none is
                // overwritten.
                grades.put(id, new Grade(id, entrepriseId, name, salary, shopPercent, level, material, isDefault, isOwner, canWriteOnBlackBoard, canManageGrade, canManageMember, canManageSalary, canManageMoneyBank, canManageContract, canDeleteEntreprise, canModifyEntreprise));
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

        return grades;
    }

    /**
     * Looks up one grade by primary key and returns null if no row matches or the query fails. The
     * id argument is reused for the Grade instead of reading column 1, since the WHERE clause
     * makes the two equal.
     */
    public Grade getGrade(int id) {
        Grade grade = null;
        PreparedStatement statement = null;
        ResultSet result = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_GRADE_WITH_ID);

            statement.setInt(1, id);
            result = statement.executeQuery();

            if (result.next()) {
                int entrepriseId = result.getInt(2);
                String name = result.getString(3);
                int salary = result.getInt(4);
                int shopPercent = result.getInt(5);
                int level = result.getInt(6);
                Material material = Material.getMaterial(result.getString(7));
                boolean isDefault = result.getInt(8) == 1;
                boolean isOwner = result.getInt(9) == 1;
                boolean canWriteOnBlackBoard = result.getInt(10) == 1;
                boolean canManageGrade = result.getInt(11) == 1;
                boolean canManageMember = result.getInt(12) == 1;
                boolean canManageSalary = result.getInt(13) == 1;
                boolean canManageMoneyBank = result.getInt(14) == 1;
                boolean canManageContract = result.getInt(15) == 1;
                boolean canDeleteEntreprise = result.getInt(16) == 1;
                boolean canModifyEntreprise = result.getInt(17) == 1;

                grade = new Grade(id, entrepriseId, name, salary, shopPercent, level, material, isDefault, isOwner, canWriteOnBlackBoard, canManageGrade, canManageMember, canManageSalary, canManageMoneyBank, canManageContract, canDeleteEntreprise, canModifyEntreprise);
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

        return grade;
    }

    /**
     * Returns a grade of the company whose isDefault column is 1, or null if there is none or the
     * query fails. Only the first row is read, so if there are several default grades and no ORDER
     * BY, the database decides which one comes back.
     */
    public Grade getDefaultGrade(int entrepriseId) {
        Grade grade = null;
        PreparedStatement statement = null;
        ResultSet result = null;

        try (Connection connection = databaseManager.getConnection()) {
            statement = connection.prepareStatement(GET_DEFAULT_GRADE_WITH_ID);

            statement.setInt(1, entrepriseId);
            result = statement.executeQuery();

            if (result.next()) {
                // entrepriseId is taken from the argument, so column 2 is skipped here.
                int id = result.getInt(1);
                String name = result.getString(3);
                int salary = result.getInt(4);
                int shopPercent = result.getInt(5);
                int level = result.getInt(6);
                Material material = Material.getMaterial(result.getString(7));
                boolean isDefault = result.getInt(8) == 1;
                boolean isOwner = result.getInt(9) == 1;
                boolean canWriteOnBlackBoard = result.getInt(10) == 1;
                boolean canManageGrade = result.getInt(11) == 1;
                boolean canManageMember = result.getInt(12) == 1;
                boolean canManageSalary = result.getInt(13) == 1;
                boolean canManageMoneyBank = result.getInt(14) == 1;
                boolean canManageContract = result.getInt(15) == 1;
                boolean canDeleteEntreprise = result.getInt(16) == 1;
                boolean canModifyEntreprise = result.getInt(17) == 1;

                grade = new Grade(id, entrepriseId, name, salary, shopPercent, level, material, isDefault, isOwner, canWriteOnBlackBoard, canManageGrade, canManageMember, canManageSalary, canManageMoneyBank, canManageContract, canDeleteEntreprise, canModifyEntreprise);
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

        return grade;
    }

    /**
     * Describes the table for IDatabaseTable as three strings: the table name, the column
     * definitions and the trailing table options.
     */
    @Override
    public String[] getTable() {
        String[] tabs = new String[3];
        tabs[0] = "fentreprise_grade";
        // id is AUTO_INCREMENT so inserts can omit it, level defaults to 1 and each flag defaults
        // to 0. name and material are limited to 36 characters. The column order here fixes the
        // indexes the readers rely on.
        tabs[1] = "`id` INTEGER NOT NULL AUTO_INCREMENT, `entrepriseId` INTEGER NOT NULL, `name` VARCHAR(36) NOT NULL, `salary` INTEGER NOT NULL, `shopPercent` INTEGER NOT NULL, `level` INTEGER DEFAULT 1, `material` VARCHAR(36) NOT NULL, `isDefault` INTEGER DEFAULT 0," +
                "`isOwner` INTEGER DEFAULT 0," +
                "`canWriteOnBlackBoard` INTEGER DEFAULT 0," +
                "`canManageGrade` INTEGER DEFAULT 0," +
                "`canManageMember` INTEGER DEFAULT 0," +
                "`canManageSalary` INTEGER DEFAULT 0," +
                "`canManageMoneyBank` INTEGER DEFAULT 0," +
                "`canManageContract` INTEGER DEFAULT 0," +
                "`canDeleteEntreprise` INTEGER DEFAULT 0," +
                "`canModifyEntreprise` INTEGER DEFAULT 0," +
                "PRIMARY KEY (`id`)";
        // Sets the utf8 character set and the utf8_general_ci collation for the table.
        tabs[2] = "DEFAULT CHARACTER SET utf8 COLLATE utf8_general_ci";
        return tabs;
    }
}
