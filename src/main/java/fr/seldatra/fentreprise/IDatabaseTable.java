package fr.seldatra.fentreprise;

/**
 * Interface to define all database tables.
 */
public interface IDatabaseTable {

    /**
     * Get Database Tables.
     * @return String array of all database tables.
     */
    public String[] getTable();
}
