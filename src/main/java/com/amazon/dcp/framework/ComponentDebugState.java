package com.amazon.dcp.framework;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import android.content.CursorLoader;
import com.google.inject.Inject;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stores key-value state of a component through a content provider, so that
 * other components can read and observe it.
 */
public class ComponentDebugState {
    public static final String COMP_STATE_KEY = "state";

    static final String COLUMN_VALUE = "value";

    @Inject
    private ContentResolver mResolver;
    private final String mComponent;
    private final Uri mUri;

    /**
     * ExecutorService to use locally for executing content changes sequentially
     */
    private final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public enum ServiceState {
        Running, NotRunning;
    }

    public static class Factory {
        @Inject
        ContextScopedRoboInjector mInjector;

        public ComponentDebugState create(final String component) {
            return create(component, ComponentDebugStateProvider.AUTHORITY_URI);
        }

        public ComponentDebugState create(final String component, final Uri uri) {
            final ComponentDebugState retval = new ComponentDebugState(component, uri);
            mInjector.injectMembers(retval);
            return retval;
        }
    }

    @Deprecated
    public ComponentDebugState( final ContentResolver resolver,
                                final String component) {
        this.mResolver = resolver;
        this.mComponent = component;
        this.mUri = ComponentDebugStateProvider.AUTHORITY_URI;
    }


    protected ComponentDebugState(final String component,
                                  final Uri uri) {
        this.mComponent = component;
        this.mUri = uri;
    }

    public String getComponent() {
        return this.mComponent;
    }

    public Future<?> setState(final String key, final String value) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_VALUE, value);
        return addOrUpdateRow(null, key, values);
    }

    public Future<?> deleteState(final String key) {
        return deleteRow(null, key);
    }

    public Future<?> addOrUpdateRow(final String table, final String rowId, final ContentValues values) {
        final Runnable command = new Runnable() {
            @Override
            public void run() {
                values.put(ComponentDebugStateProvider.COLUMN_ID, rowId);
                String fullTableName = getFullTableName(table);
                final Uri uri = Uri.withAppendedPath(mUri, fullTableName);
                mResolver.insert(uri, values);
            }
        };
        return EXECUTOR.submit(command);
    }

    public Future<?> deleteRow(final String table, final String rowId) {
        final Runnable command = new Runnable() {
            @Override
            public void run() {
                final Uri uri = Uri.withAppendedPath(mUri, getFullTableName(table));
                mResolver.delete(uri, String.format("%s = ?", ComponentDebugStateProvider.COLUMN_ID),
                        new String[]{rowId});
            }
        };
        return EXECUTOR.submit(command);
    }

    private String getFullTableName(final String table) {
        return table == null ? mComponent : String.format("%s_%s", mComponent, table);
    }

    public String getState(final String key) {
        Cursor result = null;
        try {
            result = this.mResolver.query(
                    Uri.withAppendedPath(this.mUri, getFullTableName(null)),
                    new String[] { COLUMN_VALUE },
                    String.format("%s = ?", ComponentDebugStateProvider.COLUMN_ID),
                    new String[] { key },
                    null);
            if (result == null || result.getCount() == 0) {
                return null;
            }

            result.moveToFirst();
            return DBHelpers.getString(result, COLUMN_VALUE);
        }
        finally {
            if (result != null) {
                result.close();
            }
        }
    }


    public ContentValues getRow(final String table, final String rowId) {
        final ContentValues retval = new ContentValues();
        final String fullTableName = getFullTableName(table);
        Cursor result = this.mResolver.query(
                Uri.withAppendedPath(this.mUri, fullTableName),
                null,
                String.format("%s = ?", ComponentDebugStateProvider.COLUMN_ID),
                new String[] { rowId },
                null);
        try {
            if (result != null && !result.isAfterLast()) {
                result.moveToFirst();
                for (final String columnName : result.getColumnNames()) {
                    retval.put(columnName, DBHelpers.getString(result, columnName));
                }
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return retval;
    }

    /**
     * Watch for changes on the base component table.
     *
     * @param observer
     *            The observer to register.
     */
    public void registerContentObserver(final ContentObserver observer) {
        registerContentObserver(observer, null);
    }

    /**
     * Watch for changes on one of the sub-tables.
     *
     * @param observer
     *            The observer to register.
     * @param table
     *            The name of the sub table to watch for changes on. null means
     *            the base table.
     */
    public void registerContentObserver(final ContentObserver observer, final String table) {
        this.mResolver.registerContentObserver(
                Uri.withAppendedPath(this.mUri, getFullTableName(table)), true, observer);
    }

    /**
     * Stop a content observer.
     *
     * @param observer
     *            The observer that no longer needs to get changes.
     */
    public void unregisterContentObserver(final ContentObserver observer) {
        this.mResolver.unregisterContentObserver(observer);
    }

    /**
     * Query one of the sub-tables.
     *
     * @param tableName
     *            The table to query. Null means base table.
     * @param projection
     *            The columns to fetch. Null means all columns.
     * @param selection
     *            The rows to fetch. Null means all rows.
     * @param selectionArgs
     *            The selection terms.
     * @param sortOrder
     *            The order to sort in.
     * @return The cursor that represents the results.
     */
    public Cursor query(final String tableName, final String[] projection,
            final String selection, final String[] selectionArgs, final String sortOrder) {
        final String fullTableName = getFullTableName(tableName);
        return this.mResolver.query(
                Uri.withAppendedPath(this.mUri, fullTableName),
                projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Returns a new CursorLoader for querying one of the sub-tables.
     *
     * @param context
     *            The context to use for the query.
     * @param tableName
     *            The table to query. Null means base table.
     * @param projection
     *            The columns to fetch. Null means all columns.
     * @param selection
     *            The rows to fetch. Null means all rows.
     * @param selectionArgs
     *            The selection terms.
     * @param sortOrder
     *            The order to sort in.
     * @return A loader for the query.
     */
    public CursorLoader getCursorLoader(final Context context, final String tableName, final String[] projection,
            final String selection, final String[] selectionArgs, final String sortOrder) {
        final String fullTableName = getFullTableName(tableName);
        return new CursorLoader(context,
                Uri.withAppendedPath(this.mUri, fullTableName),
                projection, selection, selectionArgs, sortOrder);
    }
}
