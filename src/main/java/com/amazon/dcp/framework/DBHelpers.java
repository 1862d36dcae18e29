package com.amazon.dcp.framework;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Some helpers for interacting with Cursors and SQLite.
 *
 */
public final class DBHelpers {
  private DBHelpers() {}

  /**
   * Get a boolean from a cursor.  These are represented as integer values in SQLite, if the integer value is non-zero
   * then true is returned.  If the int value is zero, then false is returned.
   *
   * @param cursor the cursor which has the necessary field
   * @param colName the name of the column which holds the boolean
   * @return the boolean value at columnName, true if the integer value at columnName is non-zero, false if the integer
   *         value at columnName is zero.
   *
   * @see Cursor#getColumnIndexOrThrow(String)
   */
  public static boolean getBool(Cursor cursor, String colName) {
    int columnIndex = cursor.getColumnIndexOrThrow(colName);
    return cursor.getInt(columnIndex) != 0;
  }

  /**
   * Get an int from a cursor.
   *
   * @param cursor the cursor which has the necessary field
   * @param columnName the name of the column which holds the integer
   * @return the int value at columnName.
   *
   * @see Cursor#getColumnIndexOrThrow(String)
   */
  public static int getInt(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndexOrThrow(columnName);
    return cursor.getInt(columnIndex);
  }

  /**
   * Get a long from a cursor.
   *
   * @param cursor the cursor which has the necessary field
   * @param columnName the name of the column which holds the long
   * @return the long value at columnName.
   *
   * @see Cursor#getColumnIndexOrThrow(String)
   */
  public static long getLong(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndexOrThrow(columnName);
    return cursor.getLong(columnIndex);
  }

  /**
   * Get a float from a cursor.
   *
   * @param cursor the cursor which has the necessary field
   * @param columnName the name of the column which holds the float
   * @return the float value at columnName.
   *
   * @see Cursor#getColumnIndexOrThrow(String)
   */
  public static float getFloat(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndexOrThrow(columnName);
    return cursor.getFloat(columnIndex);
  }

  /**
   * Get a String from a cursor.
   *
   * @param cursor the cursor which has the necessary field
   * @param columnName the name of the column which holds the String
   * @return the String value at columnName.
   *
   * @see Cursor#getColumnIndexOrThrow(String)
   */
  public static String getString(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndexOrThrow(columnName);
    return cursor.getString(columnIndex);
  }

  /**
   * Simplify iterating over a cursor.
   *
   * @param cursor the cursor which you would like to iterate over.
   * @param task the body of code which will execute for each entry in the cursor.
   */
  public static void iterateOverCursor(Cursor cursor, final Task<Void, Cursor> task) {
    runWithCursor(cursor, new Task<Void, Cursor>() {
      @Override
      public Void execute(Cursor cursor) {
        while (cursor.moveToNext()) {
          task.execute(cursor);
        }
        return null;
      }
    });
  }

  /**
   * Run a body of code with a potentially-null cursor.
   * @param cursor the cursor to run with, if null is passed in then the return value will be null.
   * @param task the work to run once the Cursor has been successfully validated.
   * @return the return value of running task, or null if cursor is null
   */
  public static <T> T runWithCursor(Cursor cursor, Task<T, Cursor> task) {
    T retval = null;
    try {
      retval = runWithCursorOrThrow(cursor, task);
    } catch (BadCursorException e) {
      // Do nothing and null will be returned.
    }
    return retval;
  }

  /**
   * Perform the specified task with cursor and close it once complete.
   * @param cursor Cursor that must not be null
   * @param task The task to perform
   * @return The result of the task
   * @throws BadCursorException if cursor is null
   */
  public static <T> T runWithCursorOrThrow(Cursor cursor, Task<T, Cursor> task) {
    if (cursor == null) {
      throw new BadCursorException("Cursor is null");
    }
    try {
      return task.execute(cursor);
    } finally {
      cursor.close();
    }
  }

  /**
   * Check whether a column is null for the current row in the cursor.
   *
   * @param cursor the cursor which has the row and column in question.
   * @param columnName the name of the column to check
   * @return true if the column is null, false otherwise.
   */
  public static boolean isNull(Cursor cursor, String columnName) {
    int columnIndex = cursor.getColumnIndexOrThrow(columnName);
    return cursor.isNull(columnIndex);
  }

  /**
   * Updates any row or inserts ContentValues for one.
   *
   * @param db the database wrapper to update/insert with.
   * @param tablename the table to update/insert with.
   * @param values the values to update/insert.
   * @param whereClause the clause to look for an entry with.
   * @param whereArgs the arguments for the clause.
   * @return The ID.
   */
  public static long upsert(SQLiteDatabaseWrapper db, String tablename, ContentValues values,
      String whereClause, String[] whereArgs) {
    String rowid = querySingleResult(db, tablename, "ROWID", whereClause, whereArgs);
    long retval;
    if (rowid != null) {
      db.update(tablename, values, "ROWID = ?", new String[] {rowid});
      retval = Long.valueOf(rowid);
    } else {
      retval = db.insertOrThrow(tablename, null, values);
    }

    return retval;
  }

  /**
   * Inserts a ContentValues only if one is not already present satisfying the where clause.
   *
   * @param db the database wrapper to insert with.
   * @param tablename the table to insert with.
   * @param values the values to insert.
   * @param whereClause the clause to look for the existence of an entry with.
   * @param whereArgs the arguments for the clause.
   * @return The ID of the found entry or the new entry if no entry was found.
   */
  public static long insertIfAbsent(SQLiteDatabaseWrapper db, String tablename, ContentValues values,
      String whereClause, String[] whereArgs) {
    String rowid = querySingleResult(db, tablename, "ROWID", whereClause, whereArgs);
    if (rowid != null) {
      return Long.valueOf(rowid);
    } else {
      return db.insertOrThrow(tablename, null, values);
    }
  }

  /**
   * Conveinence method for returning a single String from a query when you are not expecting multiple entries to match
   * your query. This method will simply return whatever the first result of your query was.
   *
   * @param cr The ContentResolver to query with.
   * @param uri The URI to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @return the value as a String at the resultName column for the first row that the whereClause matches in the
   *         tablename table.
   */
  public static String querySingleResult(ContentResolver cr, Uri uri, String resultName, String whereClause,
      String[] whereArgs) {
    return querySingleResult(cr, uri, resultName, whereClause, whereArgs, null);
  }

  /**
   * Conveniently return a single String from a query when you are not expecting multiple entries to match
   * your query. This method will simply return whatever the first result of your query was.
   *
   * @param cr The ContentResolver to query with.
   * @param uri The URI to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
   * @return the value as a String at the resultName column for the first row that the whereClause matches in the
   *         tablename table, or null of the cursor is null or empty
   */
  public static String querySingleResult(ContentResolver cr, Uri uri, String resultName, String whereClause,
      String[] whereArgs, String sortOrder) {
    String retval = null;
    try {
      retval = querySingleResultOrThrow(cr, uri, resultName, whereClause, whereArgs, sortOrder);
    } catch (BadCursorException | EmptyCursorException e) {
      // Do nothing and null will be returned.
    }
    return retval;
  }

  /**
   * Conveneince method for returning a single String from a query when you are not expecting multiple entries to match
   * your query. This method will simply return whatever the first result of your query was.
   *
   * @param cr The ContentResolver to query with.
   * @param uri The URI to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @return the value as a String at the column resultName, for the first row that the whereClause matches in the
   *         tablename table
   */
  public static String querySingleResultOrThrow(ContentResolver cr, Uri uri, String resultName, String whereClause,
      String[] whereArgs) {
    return querySingleResultOrThrow(cr, uri, resultName, whereClause, whereArgs, null);
  }

  /**
   * Conveneince method for returning a single String from a query when you are not expecting multiple entries to match
   * your query. This method will simply return whatever the first result of your query was.
   *
   * @param cr The ContentResolver to query with.
   * @param uri The URI to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
   * @return the value as a String at the column resultName, for the first row that the whereClause matches in the
   *         tablename table
   * @throws BadCursorException if cursor is null
   * @throws EmptyCursorException if cursor is empty
   */
  public static String querySingleResultOrThrow(ContentResolver cr, Uri uri, String resultName, String whereClause,
      String[] whereArgs, String sortOrder) {
    final Cursor c = cr.query(uri, new String[] {resultName}, whereClause, whereArgs, sortOrder);
    if (c == null) {
      throw new BadCursorException("Cursor is null");
    }
    try {
      return getResultFromCursorOrThrow(c, resultName);
    } finally {
      c.close();
    }
  }

  /**
   * Conveniently return a single string from a query when you are not expecting multiple entries to match your query.
   * If your query returns more than one entry only the first entry will be returned. If the cursor is null or contains
   * no rows, null will be returned.
   *
   * @param db SQLiteDatabaseWrapper instance to perform the query on
   * @param tablename The name of the table to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @return the value as a String at the resultName column for the first row that the whereClause matches in the
   *         tablename table, or null of the cursor is null or empty
   *
   * @see Cursor
   */
  public static String querySingleResult(SQLiteDatabaseWrapper db, String tablename,
      String resultName, String whereClause, String[] whereArgs) {
    return querySingleResult(db, tablename, resultName, whereClause, whereArgs, null);
  }

  /**
   * Conveniently return a single string from a query when you are not expecting multiple entries to match your query.
   * If your query returns more than one entry only the first entry will be returned. If the cursor is null or contains
   * no rows, null will be returned.
   *
   * @param db SQLiteDatabaseWrapper instance to perform the query on
   * @param tablename The name of the table to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
   * @return the value as a String at the resultName column for the first row that the whereClause matches in the
   *         tablename table, or null of the cursor is null or empty
   *
   * @see Cursor
   */
  public static String querySingleResult(SQLiteDatabaseWrapper db, String tablename,
      String resultName, String whereClause, String[] whereArgs, String orderBy) {
    return querySingleResult(db, tablename, resultName, whereClause, whereArgs, orderBy, null);
  }

  /**
   * Conveniently return a single string from a query when you are not expecting multiple entries to match your query.
   * If your query returns more than one entry only the first entry will be returned. If the cursor is null or contains
   * no rows, null will be returned.
   *
   * @param db SQLiteDatabaseWrapper instance to perform the query on
   * @param tablename The name of the table to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the where clause in, pass in null if no sub args are
   *        to be filled in.
   * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
   * @param limit Limits the number of rows returned by the query, formatted as LIMIT clause
   * @return the value as a String at the resultName column for the first row that the whereClause matches in the
   *         tablename table, or null of the cursor is null or empty
   *
   * @see Cursor
   */
  public static String querySingleResult(SQLiteDatabaseWrapper db, String tablename,
      String resultName, String whereClause, String[] whereArgs, String orderBy, String limit) {
    String retval = null;
    try {
      retval = querySingleResultOrThrow(db, tablename, resultName, whereClause, whereArgs, orderBy, limit);
    } catch (BadCursorException | EmptyCursorException e) {
      // Do nothing and null will be returned.
    }
    return retval;
  }

  /**
   * Conveniently return a single string from a query when you are not expecting multiple entries to match your query.
   * If your query returns more than one entry only the first entry will be returned. If the cursor is null a
   * BadCursorException will be thrown, if it is empty an EmptyCursorException will be thrown.
   *
   * @param db SQLiteDatabasewWrapper instance to perform the query on
   * @param tablename The name of the table to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the SQL clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @return the value as a String at the resultName column for the first row that the whereClause matches in the
   *         tablename table.
   * @throws BadCursorException if cursor is null
   * @throws EmptyCursorException if cursor is empty
   *
   * @see Cursor
   */
  public static String querySingleResultOrThrow(SQLiteDatabaseWrapper db, String tablename,
      String resultName, String whereClause, String[] whereArgs) {
    return querySingleResultOrThrow(db, tablename, resultName, whereClause, whereArgs, null);
  }

  /**
   * Conveniently return a string from a query when you are not expecting multiple entries to match your query. This
   * method sacrifices flexibility in any number of ways, and it is recommended you write something that is more
   * specific than this if you are looking for more control. This method accepts all SQL sub-clauses in its query as a
   * single string, if you end up needing to change that alter this method. If your query returns more than one entry
   * only the first entry will be returned. If the cursor is null a BadCursorException will be thrown, if it is empty
   * an EmptyCursorException will be thrown.
   *
   * @param db SQLiteDatabase instance to perform the query on
   * @param tablename The name of the table to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the sql clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
   * @return the value as a string at the resultName column for the first row that the whereClause matches in the
   *         tablename table.
   * @throws BadCursorException if cursor is null
   * @throws EmptyCursorException if cursor is empty
   *
   * @see Cursor
   */
  public static String querySingleResultOrThrow(SQLiteDatabaseWrapper db, String tablename,
      String resultName, String whereClause, String[] whereArgs, String orderBy) {
    return querySingleResultOrThrow(db, tablename, resultName, whereClause, whereArgs, orderBy, null);
  }

  /**
   * Conveniently return a string from a query when you are not expecting multiple entries to match your query. This
   * method sacrifices flexibility in any number of ways, and it is recommended you write something that is more
   * specific than this if you are looking for more control. This method accepts all SQL sub-clauses in its query as a
   * single string, if you end up needing to change that alter this method. If your query returns more than one entry
   * only the first entry will be returned. If the cursor is null a BadCursorException will be thrown, if it is empty
   * an EmptyCursorException will be thrown.
   *
   * @param db SQLiteDatabase instance to perform the query on
   * @param tablename The name of the table to query.
   * @param resultName the name of the result you would like to return on each entry in the result.
   * @param whereClause the sql clause to filter the entries with.
   * @param whereArgs whatever arguments you wish to use to fill the whereq clause in, pass in null if no sub args are
   *        to be filled in.
   * @param orderBy How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
   * @param limit Limits the number of rows returned by the query, formatted as LIMIT clause
   * @return the value as a string at the resultName column for the first row that the whereClause matches in the
   *         tablename table.
   * @throws BadCursorException if cursor is null
   * @throws EmptyCursorException if cursor is empty
   *
   * @see Cursor
   */
  public static String querySingleResultOrThrow(SQLiteDatabaseWrapper db, String tablename,
      String resultName, String whereClause, String[] whereArgs, String orderBy, String limit) {
    final Cursor c = db.query(tablename, new String[]{resultName}, whereClause, whereArgs, null,
        null, orderBy, limit);
    if (c == null) {
      throw new BadCursorException("Cursor is null");
    }
    try {
      return getFirstColumnResultOrThrow(c);
    } finally {
      c.close();
    }
  }

  /**
   * Get the data in the first column of the first row of the cursor.
   * @throws EmptyCursorException if cursor is empty
   */
  private static String getFirstColumnResultOrThrow(Cursor c) {
      return getResultFromCursorOrThrow(c, c.getColumnName(0));
  }

  /**
   * Get the data in the given column of the first row of the cursor.
   * @throws EmptyCursorException if cursor is empty
   */
  private static String getResultFromCursorOrThrow(Cursor c, String columnName) {
    if (!c.moveToFirst()) {
      throw new EmptyCursorException("Cursor is empty");
    }
    return getString(c, columnName);
  }

  /**
   * Change the schema of a table and add new fields.
   * @param db the database that the table is in, it will be upgraded
   * @param table a table shape of what the new table will look like
   * @param migrateSql commands to run to migrate the old table into the new table
   */
  public static void upgradeTable(SQLiteDatabaseWrapper db, SQLTable table, String... migrateSql) {
    db.beginTransaction();

    try {
      // create new table
      SQLTable newTable = new SQLTable(table);
      newTable.setName("temp_" + table.getName());
      db.execSQL(newTable.toString());

      // run migration commands to transfer data over
      for (String statement : migrateSql) {
        db.execSQL(statement);
      }

      // copy data from old table to the new one
      final String fields = StringUtils.join(", ", newTable.getColumnNames());
      final String copyStatement =
          String.format("INSERT INTO %s (%s) SELECT %s FROM %s;", newTable.getName(), fields, fields,
              table.getName());
      db.execSQL(copyStatement);

      // drop the old table
      final String dropStatement = String.format("DROP TABLE %s;", table.getName());
      db.execSQL(dropStatement);

      // rename the temp table to match the old one.
      final String alterStatement =
          String.format("ALTER TABLE %s RENAME TO %s;", newTable.getName(), table.getName());
      db.execSQL(alterStatement);

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
