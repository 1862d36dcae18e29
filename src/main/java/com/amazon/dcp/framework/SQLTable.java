package com.amazon.dcp.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a SQL table that is to be created.
 */
public class SQLTable {
    private String mName;
    private List<String> mColumnNames = new ArrayList<String>();
    private List<String> mTableDefinition = new ArrayList<String>();
    private Map<String, String> mColumnDefinitionMapping = new HashMap<String, String>();

    /**
     * Copy constructor
     * 
     * @param table Table to copy.
     */
    public SQLTable(final SQLTable table) {
        this.mName = table.mName;
        this.mColumnNames = new ArrayList<String>(table.mColumnNames);
        this.mTableDefinition = new ArrayList<String>(table.mTableDefinition);
        this.mColumnDefinitionMapping = new HashMap<String, String>(table.mColumnDefinitionMapping);
    }

    /**
     * Creates a table with a given name.
     * 
     * @param name Name of the table.
     */
    public SQLTable(final String name) {
        this.mName = name;
    }

    /**
     * Sets the name of the table.
     * 
     * @param name New name of the table.
     */
    public void setName(final String name) {
        this.mName = name;
    }

    /**
     * Gets the name of the table.
     * 
     * @return Name of the table.
     */
    public String getName() {
        return this.mName;
    }

    /**
     * Adds a foreign key to the table.
     * 
     * @param columnName Name of the local column.
     * @param columnType Type of the column.
     * @param foreignTable Name of the foreign table.
     * @param foreignColumns Columns of the foreign table that uniquely identify a row.
     * @return This table.
     */
    public SQLTable addForeignKey(final String columnName, final String columnType, final String foreignTable,
            final String... foreignColumns) {
        return this.addColumn(columnName,
                String.format("%s REFERENCES %s (%s)", columnType, foreignTable, StringUtils.join(", ", foreignColumns)));
    }

    /**
     * Adds a foreign key to the table, and cascades deletes.
     * 
     * @param columnName Name of the local column.
     * @param columnType Type of the column.
     * @param foreignTable Name of the foreign table.
     * @param foreignColumns Columns of the foreign table that uniquely identify a row.
     * @return This table.
     */
    public SQLTable addForeignKeyWithCascadingDelete(final String columnName, final String columnType,
            final String foreignTable, final String... foreignColumns) {
        return this.addColumn(columnName, String.format("%s REFERENCES %s (%s) ON DELETE CASCADE", columnType,
                foreignTable, StringUtils.join(", ", foreignColumns)));
    }

    /**
     * Adds a checked column to the table.
     * 
     * @param columnName Name of the column to be added.
     * @param columnType Type of the column to be added.
     * @param check SQL expression defining the check, e.g. "columnName BETWEEN 0 and 1".
     * @return This table.
     */
    public SQLTable addCheckedColumn(final String columnName, final String columnType, final String check) {
        return this.addColumn(columnName, String.format("%s CHECK (%s)", columnType, check));
    }

    /**
     * Adds a checked column to the table.
     * 
     * @param columnName Name of the column to be added.
     * @param columnType Type of the column to be added.
     * @param validValues List of values permitted in the column.
     * @return This table.
     */
    public SQLTable addEnumColumn(final String columnName, final String columnType, final Object... validValues) {
        final String check = String.format("%s IN ('%s')", columnName, StringUtils.join("', '", validValues));
        return this.addCheckedColumn(columnName, columnType, check);
    }

    /**
     * Adds a boolean to the table.
     * 
     * @param columnName Name of the column to be added.
     * @param defaultValue Default value for the column to contain if not explicitly set.
     * @return This table.
     */
    public SQLTable addBooleanColumn(final String columnName, final boolean defaultValue) {
        final String columnType = "INTEGER NOT NULL DEFAULT " + (defaultValue ? "1" : "0");
        return this.addCheckedColumn(columnName, columnType, columnName + " BETWEEN 0 AND 1");
    }

    /**
     * Adds a column to the table. The nullity and defaults of the column should be encapsulated in the type. The type
     * should define, in a restricted manner, and acceptable range of values.
     * 
     * @param columnName Name of the column to be added.
     * @param columnType Type of the column to be added.
     * @return This table.
     */
    public SQLTable addColumn(final String columnName, final String columnType) {
        this.mColumnNames.add(columnName);
        final String columnDef = columnName + " " + columnType;
        this.mTableDefinition.add(columnDef);
        this.mColumnDefinitionMapping.put(columnName, columnDef);
        return this;
    }

    /**
     * Removes a column from the table. This does nothing if the table does not contain the column.
     * 
     * @param columnName Name of the column to be removed.
     * @return This table.
     */
    public SQLTable removeColumn(final String columnName) {
        this.mColumnNames.remove(columnName);
        this.mTableDefinition.remove(this.mColumnDefinitionMapping.get(columnName));
        this.mColumnDefinitionMapping.remove(columnName);
        return this;
    }

    /**
     * Adds a primary key constraint on the table.
     * 
     * @param resolution How conflics are resolved.  May be one of ROLLBACK, ABORT, FAIL, IGNORE, or REPLACE.
     * @param columnNames Names of the columns to be included in the primary key.
     * @return This table.
     */
    public SQLTable addPrimaryKey(final String resolution, final String... columnNames) {
        return this.addConstraint(String.format("PRIMARY KEY (%s) ON CONFLICT %s",
                StringUtils.join(",", columnNames), resolution));
    }

    /**
     * Adds a uniqueness constraint to the table.
     *
     * @param resolution How conflics are resolved.  May be one of ROLLBACK, ABORT, FAIL, IGNORE, or REPLACE.
     * @param columnNames Names of the columns that must be unique.
     * @return This table.
     */
    public SQLTable addUniquenessConstraint(final String resolution, final String... columnNames) {
        return this.addConstraint(String.format("UNIQUE (%s) ON CONFLICT %s",
                StringUtils.join(",", columnNames), resolution));
    }

    /**
     * Adds a custom constraint to the table.
     *
     * @param constraint String representing the constraint to add.
     * @return This table.
     */
    public SQLTable addConstraint(final String constraint) {
        this.mTableDefinition.add(constraint);
        return this;
    }

    /**
     * Removes a custom constraint from the table.  This does nothing if the table does not contain the constraint.
     *
     * @param constraint String representing the custom constraint to remove.
     * @return This table.
     */
    public SQLTable removeConstraint(final String constraint) {
        this.mTableDefinition.remove(constraint);
        return this;
    }

    /**
     * Returns the names of the columns in the table.
     *
     * @return List containing the names of the columns in the table.
     */
    public List<String> getColumnNames() {
        return mColumnNames;
    }

    @Override
    public String toString() {
        return String.format("CREATE TABLE %s (%s);", this.mName, StringUtils.join(", ", this.mTableDefinition));
    }

    /**
     * Creates the table in a database.
     *
     * @param db Database in which the table is to be created.
     */
    public void createInDB(final SQLiteDatabaseWrapper db) {
        db.execSQL(toString());
    }

    /**
     * Creates multiple tables in a database.
     *
     * @param db Database in which the table is to be created.
     * @param tables List of tables to be created.
     */
    public static void createTablesInDB(final SQLiteDatabaseWrapper db, final List<SQLTable> tables) {
        db.beginTransaction();

        try {
            for (final SQLTable table : tables) {
                table.createInDB(db);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
