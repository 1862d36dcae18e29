/*
 * Thin wrapper around a compiled SQLiteStatement, obtained from
 * SQLiteDatabaseWrapper.compileStatement since the constructor is package-private. Every method
 * forwards directly to the inner statement. Unlike the database wrapper, it does not rewrap
 * exceptions, so platform errors reach callers unchanged. Typical use is to bind parameters, run
 * execute, executeInsert or a simple query, call clearBindings before reuse, and close when
 * finished.
 */
package com.amazon.dcp.framework;

import android.database.sqlite.SQLiteStatement;

/*
 * Wrapper class of SQLiteStatement with the same API.
 */
public class SQLiteStatementWrapper {
    /**
     * Assigned by the package-private constructor. Unlike SQLiteDatabaseWrapper, no null check is
     * made on it.
     */
    protected SQLiteStatement mInner;

    /* package */ SQLiteStatementWrapper(SQLiteStatement inner) {
        mInner = inner;
    }

    SQLiteStatement getInner() {
        return mInner;
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#acquireReference()
     */
    public void acquireReference() {
        mInner.acquireReference();
    }

    public void execute() {
        mInner.execute();
    }

    public long executeInsert() {
        // Returns the row id of the inserted row, or -1 when the insert fails, as the platform
        // statement reports it.
        return mInner.executeInsert();
    }

    /**
     * Returns the first column of the first result row. If the query yields no rows, the platform
     * throws SQLiteDoneException.
     */
    public long simpleQueryForLong() {
        return mInner.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return mInner.simpleQueryForString();
    }

    /*
     * From SQLiteProgram
     */

    /**
     * @see android.database.sqlite.SQLiteProgram#bindBlob(int, byte[])
     */
    public void bindBlob(int index, byte[] value) {
        // Bind indexes are 1-based, following SQLite's numbering of placeholders.
        mInner.bindBlob(index, value);
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#bindDouble(int, double)
     */
    public void bindDouble(int index, double value) {
        mInner.bindDouble(index, value);
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#bindLong(int, long)
     */
    public void bindLong(int index, long value) {
        mInner.bindLong(index, value);
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#bindNull(int)
     */
    public void bindNull(int index) {
        mInner.bindNull(index);
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#bindString(int, String)
     */
    public void bindString(int index, String value) {
        mInner.bindString(index, value);
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#clearBindings()
     */
    public void clearBindings() {
        // Resets all bound values so the same compiled statement can be run again with new
        // arguments.
        mInner.clearBindings();
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#close()
     */
    public void close() {
        mInner.close();
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#releaseReference()
     */
    public void releaseReference() {
        mInner.releaseReference();
    }

    /**
     * @see android.database.sqlite.SQLiteProgram#releaseReferenceFromContainer()
     */
    public void releaseReferenceFromContainer() {
        mInner.releaseReferenceFromContainer();
    }
}
