package com.amazon.dcp.framework;

/**
 * Service of another application that hands over the data this application takes over from it.
 * Bound with the action com.amazon.dcp.framework.action.BIND_DATA_MIGRATOR.
 */
interface IDataMigrator {
    /**
     * Opens the named database for reading.
     * @return a descriptor of the database file, or null if there is no such database
     */
    ParcelFileDescriptor migrateDatabase(String databaseName);

    /**
     * Deletes the named database once it has been migrated.
     */
    void deleteMigratedDatabase(String databaseName);

    /**
     * Opens the named shared preferences file for reading.
     * @return a descriptor of the shared preferences file, or null if there is no such file
     */
    ParcelFileDescriptor migrateSharedPrefs(String sharedPrefsName);

    /**
     * Deletes the named shared preferences file once it has been migrated.
     */
    void deleteMigratedSharedPrefs(String sharedPrefsName);
}
