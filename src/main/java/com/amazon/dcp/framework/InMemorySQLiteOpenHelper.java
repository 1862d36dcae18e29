package com.amazon.dcp.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A {@link RefCountedSQLiteOpenHelper} for a database that lives in memory only, for as long as the helper.
 */
public abstract class InMemorySQLiteOpenHelper extends RefCountedSQLiteOpenHelper {

    /**
     * An in-memory database is gone once its last reference is closed: the helper keeps one open.
     */
    private SQLiteDatabaseWrapper mKeepOpen;

    protected InMemorySQLiteOpenHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, null, factory, version);
    }

    @Override
    public synchronized SQLiteDatabaseWrapper getWritableDatabase() {
        if (mKeepOpen == null) {
            mKeepOpen = super.getWritableDatabase();
        }
        return super.getWritableDatabase();
    }

    /**
     * An in-memory database is created anew with each helper, so it is never upgraded.
     */
    @Override
    public void onUpgrade(final SQLiteDatabaseWrapper db, int oldVersion, int newVersion) {
    }
}
