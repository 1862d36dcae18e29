/*
 * Hands out database handles, cursors and compiled statements that each add one to a
 * ReferenceCounter shared with other handles. Closing any of them takes one away, and the wrapped
 * SQLiteDatabase is really closed only when the count falls to zero. A database handle can
 * therefore be closed while its cursors or statements are still in use, and the reverse also
 * works. Each finalizer calls close, so a handle the garbage collector reclaims without an
 * explicit close still releases its reference.
 */
package com.amazon.dcp.framework;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper around {@link SQLiteDatabase} that uses reference counting to help support
 * GC-based and unscoped closing.
 */
public class RefCountedSQLiteDatabase extends SQLiteDatabaseWrapper {
    private static final String TAG = RefCountedSQLiteDatabase.class.getName();

    /**
     * This flag covers this handle only, not the shared database. It starts true because the
     * constructor has already taken a reference.
     */
    private final AtomicBoolean mOpen = new AtomicBoolean(true);
    private final ReferenceCounter mRefCounter;

    public RefCountedSQLiteDatabase(SQLiteDatabase db, ReferenceCounter counter) {
        super(db);
        if (counter == null) {
            throw new IllegalArgumentException("counter can't be null");
        }

        mRefCounter = counter;
        // Every handle holds one reference for its lifetime. The first handle created on a fresh
        // counter moves it from 0 to 1.
        mRefCounter.increment();
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            // Closing from the finalizer releases the reference of a handle that was never closed.
            // Any Throwable is logged rather than rethrown.
            close();
        } catch (Throwable e) {
            Log.e(TAG, "RefCountedSQLiteDatabase's finalizer threw: " + e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        // compareAndSet lets only the first close through, whether calls repeat or race. Closing
        // the same handle twice therefore decrements the count once.
        if (mOpen.compareAndSet(true, false)) {
            decRef();
        }
    }

    private void decRef() {
        // The open helper locks this same counter while it opens and wraps the database. A new
        // handle therefore cannot be built between the count reaching zero and the real close.
        synchronized (mRefCounter){
            // Example: a handle plus one open cursor gives a count of 2. Closing the handle leaves
            // 1 and the database stays open; closing the cursor then reaches 0 and closes it.
            if (mRefCounter.decrement() == 0) {
                super.close();
            }
        }
    }

    @Override
    public boolean isOpen() {
        // Returns false once this handle is closed, even while other handles keep the underlying
        // database open.
        return super.isOpen() && mOpen.get();
    }

    @Override
    public SQLiteStatementWrapper compileStatement(String sql) {
        // A closed handle throws IllegalStateException here instead of reaching the database.
        verifyDatabaseIsOpen();
        // The statement takes its own reference, so the database stays open until the statement is
        // closed too.
        return new RefCountedSQLiteStatement(super.compileStatement(sql));
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        verifyDatabaseIsOpen();
        // The base query must return a CrossProcessCursor, otherwise this cast throws
        // ClassCastException. The same holds for every query method below.
        return new RefCountedCursor((CrossProcessCursor) super.query(distinct, table, columns,
                selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        verifyDatabaseIsOpen();
        return new RefCountedCursor((CrossProcessCursor) super.query(table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        verifyDatabaseIsOpen();
        return new RefCountedCursor((CrossProcessCursor) super.query(table, columns, selection,
                selectionArgs, groupBy, having, orderBy));
    }

    @Override
    public Cursor queryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table,
            String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        verifyDatabaseIsOpen();
        return new RefCountedCursor((CrossProcessCursor) super.queryWithFactory(cursorFactory,
                distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        verifyDatabaseIsOpen();
        return new RefCountedCursor((CrossProcessCursor) super.rawQuery(sql, selectionArgs));
    }

    @Override
    public Cursor rawQueryWithFactory(SQLiteDatabase.CursorFactory cursorFactory, String sql,
            String[] selectionArgs, String editTable) {
        verifyDatabaseIsOpen();
        return new RefCountedCursor((CrossProcessCursor) super.rawQueryWithFactory(cursorFactory,
                sql, selectionArgs, editTable));
    }

    private void verifyDatabaseIsOpen() {
        if (!isOpen()) {
            throw new IllegalStateException("database not open");
        }
    }

    /**
     * An inner class rather than a static one, so its increment and decRef act on the enclosing
     * database's counter.
     */
    private class RefCountedCursor extends CursorWrapper implements CrossProcessCursor {

        private final CrossProcessCursor mInner;
        private final AtomicBoolean mCursorOpen = new AtomicBoolean(true);

        public RefCountedCursor(CrossProcessCursor cursor) {
            super(cursor);
            mInner = cursor;

            mRefCounter.increment();
        }

        @Override
        protected void finalize() {
            try {
                super.finalize();
                close();
            } catch (Throwable e) {
                Log.e(TAG, "RefCountedCursor's finalizer threw: " + e.getMessage(), e);
            }
        }

        @Override
        public void close() {
            if (mCursorOpen.compareAndSet(true, false)) {
                try {
                    // decRef sits in finally so the reference is released even if closing the
                    // wrapped cursor throws.
                    super.close();
                } finally {
                    decRef();
                }
            }
        }

        /**
         * CursorWrapper does not provide the CrossProcessCursor methods, so they go straight to
         * the wrapped cursor.
         */
        @Override
        public void fillWindow(int pos, CursorWindow window) {
            mInner.fillWindow(pos, window);

        }

        @Override
        public CursorWindow getWindow() {
            return mInner.getWindow();
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            return mInner.onMove(oldPosition, newPosition);
        }
    }

    private class RefCountedSQLiteStatement extends SQLiteStatementWrapper {

        private final AtomicBoolean mStatementOpen = new AtomicBoolean(true);

        RefCountedSQLiteStatement(SQLiteStatementWrapper statementWrapper) {
            // Only the inner statement is kept; the wrapper passed in is not stored.
            super(statementWrapper.getInner());

            mRefCounter.increment();
        }

        @Override
        protected void finalize() {
            try {
                super.finalize();
                close();
            } catch (Throwable e) {
                Log.e(TAG, "RefCountedSQLiteStatement's finalizer threw: " + e.getMessage(), e);
            }
        }

        @Override
        public void close() {
            if (mStatementOpen.compareAndSet(true, false)) {
                try {
                    // As with the cursor, the finally block releases the reference even when the
                    // inner close fails.
                    super.close();
                } finally {
                    decRef();
                }
            }
        }
    }
}
