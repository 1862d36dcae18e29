/*
 * Wraps an Android SQLiteDatabase and forwards each call to it, adding error handling to some
 * writes. delete, update, updateWithOnConflict, insertWithOnConflict and both execSQL overloads
 * run inside wrapSQLException. It rethrows any Exception as an SQLException whose message names
 * the table or SQL and the arguments. Through getCause, that exception returns the original one.
 * insertOrThrow and replaceOrThrow go through wrapSQLExceptionAndThrowOnError, which also treats a
 * -1 row id as failure. insert, replace, the queries and the remaining methods pass straight
 * through, keeping the platform's own error behavior. compileStatement hands back an
 * SQLiteStatementWrapper around the compiled statement.
 */
package com.amazon.dcp.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/*
 * Wrapper class of SQLiteDatabase.
 *
 */
public class SQLiteDatabaseWrapper {
    /**
     * The database every method delegates to. The constructor rejects null, so a wrapper built
     * through it always has a database to forward to.
     */
    protected SQLiteDatabase mInner;

    public SQLiteDatabaseWrapper (final SQLiteDatabase inner) {
        if (inner == null) {
            throw new IllegalArgumentException("inner can't be null");
        }
        mInner = inner;
    }

    /**
     * SQLiteDatabase.create opens a memory-backed database, so data written through this wrapper
     * is not stored in a file.
     */
    public static SQLiteDatabaseWrapper create(SQLiteDatabase.CursorFactory factory) {
        return new SQLiteDatabaseWrapper(SQLiteDatabase.create(factory));
    }

    /**
     * Opens the database at path through the platform call. Any exception from opening reaches the
     * caller as is, because it is not routed through wrapSQLException.
     */
    public static SQLiteDatabaseWrapper openDatabase(String path,
            SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabaseWrapper(SQLiteDatabase.openDatabase(path, factory, flags));
    }

    /**
     * Package-private, so only classes in this package can reach the raw database behind the
     * wrapper.
     */
    SQLiteDatabase getInner() {
        return mInner;
    }

    public void beginTransaction() {
        mInner.beginTransaction();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        mInner.beginTransactionWithListener(transactionListener);
    }

    public void close() {
        mInner.close();
    }

    /**
     * Compiles through the platform and wraps the result. Compile errors are not rewrapped, and
     * the statement's own methods add no wrapping either.
     */
    public SQLiteStatementWrapper compileStatement(final String sql) {
        return new SQLiteStatementWrapper(mInner.compileStatement(sql));
    }

    /**
     * The error message is formatted, and whereArgs joined with commas, on every call, not only
     * when the delete fails. For example, a failing delete on table "items" with whereClause
     * "id=?" gives a message such as "Error deleting entry from table items (whereClause = id=?)
     * (whereArgs = ...)". The boxed Integer row count is unboxed with intValue.
     */
    public int delete(final String table, final String whereClause, final String[] whereArgs) {
        return wrapSQLException(new Callable<Integer>() {
            @Override
            public Integer call() {
                return mInner.delete(table, whereClause, whereArgs);
            }
        }, String.format("Error deleting entry from table %s (whereClause = %s) (whereArgs = %s)",
                table, whereClause, StringUtils.join(",", whereArgs))).intValue();
    }

    public void endTransaction() {
        mInner.endTransaction();
    }

    /**
     * Runs SQL with bind arguments. Any failure becomes an SQLException whose message holds both
     * the SQL text and the comma-joined bindArgs.
     */
    public void execSQL(final String sql, final Object[] bindArgs) {
        wrapSQLException(new Callable<Void>() {
            @Override
            public Void call() {
                mInner.execSQL(sql, bindArgs);
                return null;
            }
        }, String.format("Error executing sql: %s (bindArgs = %s)", sql,
                        StringUtils.join(",", bindArgs)));
    }

    public void execSQL(final String sql) {
        wrapSQLException(new Callable<Void>() {
            @Override
            public Void call() {
                mInner.execSQL(sql);
                return null;
            }
        }, String.format("Error executing sql: %s", sql));
    }

    public long getMaximumSize() {
        return mInner.getMaximumSize();
    }

    public long getPageSize() {
        return mInner.getPageSize();
    }

    public Map<String, String> getSyncedTables() {
        return mInner.getSyncedTables();
    }

    public int getVersion() {
        return mInner.getVersion();
    }

    public boolean inTransaction() {
        return mInner.inTransaction();
    }

    public long insert(final String table, final String nullColumnHack, final ContentValues values) {
        // Leaves the original SQLiteDatabase semantics for handling errors in place.
        return mInner.insert(table, nullColumnHack, values);
    }

    /**
     * Two layers guard the insert. A thrown exception is rewrapped with a message naming the
     * table, and a -1 result also throws. A successful insert returns the new row id unchanged.
     */
    public long insertOrThrow(final String table, final String nullColumnHack,
            final ContentValues values) {
        return wrapSQLExceptionAndThrowOnError(new Callable<Long>() {
            @Override
            public Long call() {
                return mInner.insertOrThrow(table, nullColumnHack, values);
            }
        }, String.format("Error inserting into table %s", table));
    }

    /**
     * Unlike insertOrThrow, this method has no -1 check. Only thrown exceptions are rewrapped, and
     * a -1 result is returned to the caller as is. The conflict algorithm constant is printed as a
     * number in the error message.
     */
    public long insertWithOnConflict(final String table, final String nullColumnHack,
            final ContentValues initialValues, final int conflictAlgorithm) {
        return wrapSQLException(new Callable<Long>() {
            @Override
            public Long call() {
                return mInner.insertWithOnConflict(
                        table, nullColumnHack, initialValues, conflictAlgorithm);
            }
        }, String.format("Error inserting into table %s (conflictAlgorithm = %d)",
                table, conflictAlgorithm)).longValue();
    }

    public boolean isDbLockedByCurrentThread() {
        return mInner.isDbLockedByCurrentThread();
    }

    public boolean isDbLockedByOtherThreads() {
        return mInner.isDbLockedByOtherThreads();
    }

    public boolean isOpen() {
        return mInner.isOpen();
    }

    public boolean isReadOnly() {
        return mInner.isReadOnly();
    }

    public void markTableSyncable(String table, String foreignKey,
            String updateTable) {
        mInner.markTableSyncable(table, foreignKey, updateTable);
    }

    public void markTableSyncable(String table, String deletedTable) {
        mInner.markTableSyncable(table, deletedTable);
    }

    public boolean needUpgrade(int newVersion) {
        return mInner.needUpgrade(newVersion);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        return mInner.query(distinct, table, columns, selection, selectionArgs,
                        groupBy, having, orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        return mInner.query(table, columns, selection, selectionArgs, groupBy,
                        having, orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        return mInner.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory,
            boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        return mInner.queryWithFactory(cursorFactory, distinct, table, columns, selection,
                        selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mInner.rawQuery(sql, selectionArgs);
    }

    public Cursor rawQueryWithFactory(
            SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs,
            String editTable) {
        return mInner.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
    }

    public long replace(final String table, final String nullColumnHack, final ContentValues initialValues) {
        // Leaves the original SQLiteDatabase behavior in place when calls to replace fail.
        return mInner.replace(table, nullColumnHack, initialValues);
    }

    /**
     * Works like insertOrThrow: thrown exceptions are rewrapped, and a -1 row id is also turned
     * into an SQLException naming the table.
     */
    public long replaceOrThrow(final String table, final String nullColumnHack,
            final ContentValues initialValues) {
        return wrapSQLExceptionAndThrowOnError(new Callable<Long>() {
            @Override
            public Long call() {
                return mInner.replaceOrThrow(table, nullColumnHack, initialValues);
            }
        }, String.format("Error replacing entry in table %s", table));
    }

    public void setLocale(Locale locale) {
        mInner.setLocale(locale);
    }

    public void setLockingEnabled(boolean lockingEnabled) {
        mInner.setLockingEnabled(lockingEnabled);
    }

    public long setMaximumSize(long numBytes) {
        return mInner.setMaximumSize(numBytes);
    }

    public void setPageSize(long numBytes) {
        mInner.setPageSize(numBytes);
    }

    public void setTransactionSuccessful() {
        mInner.setTransactionSuccessful();
    }

    public void setVersion(int version) {
        mInner.setVersion(version);
    }

    /**
     * Returns the number of affected rows from the platform update. Any exception becomes an
     * SQLException whose message carries the table, whereClause and comma-joined whereArgs.
     */
    public int update(final String table, final ContentValues values,
            final String whereClause, final String[] whereArgs) {
        return wrapSQLException(new Callable<Integer>() {
            @Override
            public Integer call() {
                return mInner.update(table, values, whereClause, whereArgs);
            }
        }, String.format("Error updating table %s (whereClause = %s) (whereArgs = %s)",
                table, whereClause, StringUtils.join(",", whereArgs))).intValue();
    }

    /**
     * Same as update, with conflictAlgorithm passed through and also printed in the error message.
     */
    public int updateWithOnConflict(final String table, final ContentValues values,
            final String whereClause, final String[] whereArgs, final int conflictAlgorithm) {
        return wrapSQLException(new Callable<Integer>() {
            @Override
            public Integer call() {
                return mInner.updateWithOnConflict(table, values, whereClause, whereArgs,
                        conflictAlgorithm);
            }
        }, String.format("Error updating table %s (whereClause = %s)" +
                " (whereArgs = %s) (conflictAlgorithm = %d)", table, whereClause,
                StringUtils.join(",", whereArgs), conflictAlgorithm)).intValue();
    }

    public boolean yieldIfContended() {
        return mInner.yieldIfContended();
    }

    public boolean yieldIfContendedSafely() {
        return mInner.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mInner.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    public void acquireReference() {
        mInner.acquireReference();
    }

    public void releaseReference() {
        mInner.releaseReference();
    }

    public void releaseReferenceFromContainer() {
        mInner.releaseReferenceFromContainer();
    }

    /**
     * Calls the Callable and returns the result. If invoking the Callable throws an exception,
     * wrap it with an SQLException and throw that instead. A result of -1 also throws an
     * SQLException.
     */
    private long wrapSQLExceptionAndThrowOnError(Callable <Long> toCall, String errorMsg) {
        // wrapSQLException does the rethrowing of exceptions. This line then unboxes the Long so
        // the -1 sentinel can be compared as a primitive.
        long result = wrapSQLException(toCall, errorMsg).longValue();
        // Example: a callable returning 7 gives back 7. A callable returning -1 throws a plain
        // SQLException carrying errorMsg, with no cause attached, since nothing was thrown.
        if (result == -1) {
            throw new SQLException(errorMsg);
        }
        return result;
    }

    /**
     * Catches every Exception, including SQLExceptions thrown by the platform itself. Callers
     * therefore see only the wrapper's exception, with the descriptive message, and reach the
     * original through getCause.
     */
    private <Return>Return wrapSQLException(Callable<Return> toCall, String errorMsg) {
        try {
            return toCall.call();
        } catch (final Exception e) {
            // Attaches e as the cause by overriding getCause in an anonymous subclass. The thrown
            // object's runtime class is that subclass, but it still matches catch blocks for
            // SQLException.
            throw new SQLException(errorMsg) {
                @Override
                public Throwable getCause() {
                    return e;
                }
            };
        }
    }
}
