/*
 * Adapts SQLiteOpenHelper so subclasses handle SQLiteDatabaseWrapper instead of the raw platform
 * database. An anonymous inner helper receives the platform's onCreate, onUpgrade and onOpen
 * callbacks. It forwards each one to this class's methods, wrapping the database in a new
 * SQLiteDatabaseWrapper. getReadableDatabase and getWritableDatabase also build a fresh wrapper on
 * every call, so repeated calls return different wrapper objects. close and both getters are
 * synchronized on this wrapper.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Wrapper class of SQLiteOpenHelper.
 */
public abstract class SQLiteOpenHelperWrapper {
    /**
     * Created once in the constructor, and the only route by which the platform's lifecycle
     * callbacks reach the abstract methods here.
     */
    private SQLiteOpenHelper mInner;

    public SQLiteOpenHelperWrapper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        mInner = new SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A new wrapper is made for each callback, so a wrapper received in one callback
                // is a different object from the one returned by the getters.
                SQLiteOpenHelperWrapper.this.onCreate(new SQLiteDatabaseWrapper(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelperWrapper.this
                        .onUpgrade(new SQLiteDatabaseWrapper(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                SQLiteOpenHelperWrapper.this.onOpen(new SQLiteDatabaseWrapper(db));
            }
        };
    }

    /**
     * Called when the database is created for the first time.
     */
    public abstract void onCreate(final SQLiteDatabaseWrapper db);

    /**
     * Called when the database needs to be upgraded.
     */
    public abstract void onUpgrade(final SQLiteDatabaseWrapper db, int oldVersion, int newVersion);

    /**
     * Called when the database has been opened. Does nothing by default.
     */
    public void onOpen(SQLiteDatabaseWrapper db) {
    }

    public synchronized void close() {
        mInner.close();
    }

    @Deprecated
    public synchronized SQLiteDatabaseWrapper getReadableDatabase() {
        SQLiteDatabase db = mInner.getReadableDatabase();
        // The null check returns null itself; passing null to the SQLiteDatabaseWrapper
        // constructor would throw IllegalArgumentException instead.
        return db == null ? null : new SQLiteDatabaseWrapper(db);
    }

    public synchronized SQLiteDatabaseWrapper getWritableDatabase() {
        SQLiteDatabase db = mInner.getWritableDatabase();
        return db == null ? null : new SQLiteDatabaseWrapper(db);
    }
}
