/*
 * Every getWritableDatabase call returns a new RefCountedSQLiteDatabase, and all of them share one
 * counter. The database therefore closes once the last handle, cursor or statement is closed.
 * close and getReadableDatabase throw, so release happens only through the handles.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class RefCountedSQLiteOpenHelper extends SQLiteOpenHelperWrapper {

    private final ReferenceCounter mWritableRefCounter = new ReferenceCounter();

    protected RefCountedSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized void close() {
        throw new UnsupportedOperationException(
                "Use the close methods on the database objects");
    }

    @Override
    @Deprecated
    public synchronized SQLiteDatabaseWrapper getReadableDatabase() {
        throw new UnsupportedOperationException("Use getWritableDatabase instead.");
    }

    @Override
    public synchronized SQLiteDatabaseWrapper getWritableDatabase() {
        // Taking the counter's lock, as decRef does, keeps a new handle from wrapping a database
        // that is midway through being closed.
        synchronized (mWritableRefCounter) {
            SQLiteDatabaseWrapper writableDb = super.getWritableDatabase();

            // A null result from the superclass is returned as is and leaves the count unchanged.
            return writableDb == null ? null : new RefCountedSQLiteDatabase(writableDb.getInner(),
                    mWritableRefCounter);
        }
    }

    /**
     * @return the current reference count of the writable database
     */
    /* package scoped */
    int getRefCount() {
        return mWritableRefCounter.get();
    }
}
