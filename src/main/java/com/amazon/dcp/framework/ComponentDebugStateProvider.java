package com.amazon.dcp.framework;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ComponentDebugStateProvider extends ContentProvider {
    static final String AUTHORITY = "com.amazon.dcp.framework.ComponentState";
    static final String ROW_MIME_SUBTYPE = "vnd.amazon.dcp.framework.ComponentDebugStateProvider.row";
    static final Uri AUTHORITY_URI = (new Uri.Builder())
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .build();

    private RefCountedSQLiteOpenHelper mOpenHelper;
    private SQLiteContentProviderImpl mImpl = new SQLiteContentProviderImpl();
    public static final String COLUMN_ID = "id";

    @Override
    public boolean onCreate() {
        /* The SQLiteOpenHelper requires to have an onCreate implemented. Since we create the underlying table dynamically using
         * an overloaded variant of the insert method from ContentProvider we just need an empty implementation of onCreate from
         * the helper.
         */
        this.mOpenHelper = new InMemorySQLiteOpenHelper(getContext(), null /* cursor factory */, 1) {
            @Override
            public void onCreate(final SQLiteDatabaseWrapper db) {
                // Since we want to create the DB columns from the insert method we don't do anything here.
            }
        };
        this.mImpl.setContentResolver(getContext().getContentResolver());
        this.mImpl.setOpenHelper(this.mOpenHelper);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        if (!this.mImpl.isKnownUri(uri)) {
            return new MatrixCursor(new String[] {});
        }
        return this.mImpl.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(final Uri uri) {
        return this.mImpl.getType(uri);
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        final String tableName = uri.getLastPathSegment();
        final SQLiteDatabaseWrapper db = this.mOpenHelper.getWritableDatabase();

        // First, create the table if it doesn't already exist
        db.beginTransaction();
        try {
            // If there is no table to insert these values into yet, create one
            if (!this.mImpl.isKnownUri(uri)) {
                final SQLTable table = new SQLTable(quoteIdentifier(tableName))
                        .addColumn(COLUMN_ID, "TEXT PRIMARY KEY ON CONFLICT REPLACE");
                db.execSQL(table.toString());
                this.mImpl.addURI(uri, uri.getLastPathSegment(),
                        "rowid", ROW_MIME_SUBTYPE);
            }

            // Add any columns of the insert statement that the table doesn't have yet
            final Set<String> dbColumnNames = getColumnNames(db, tableName);
            for (final Map.Entry<String, Object> entry : contentValues.valueSet()) {
                final String columnName = entry.getKey();
                if (!dbColumnNames.contains(columnName)) {
                    db.execSQL("ALTER TABLE " + quoteIdentifier(tableName) + " ADD COLUMN "
                            + quoteIdentifier(columnName) + " TEXT");
                }
            }


            // Finish the transaction
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }

        // Now, add the insert statement to the impl
        return this.mImpl.insert(uri, contentValues);
    }

    /**
     * Return the names of all the columns that exist in the specified table.
     *
     * @param db        The database to use. Must be open already.
     * @param tableName The name of the table to get the columns from.
     * @return The names of all the columns present in the table.
     */
    private Set<String> getColumnNames(final SQLiteDatabaseWrapper db, final String tableName) {
        final Set<String> dbColumnNames = new HashSet<String>();
        final Cursor result = db.rawQuery(
                String.format("PRAGMA table_info(%s)", quoteIdentifier(tableName)), null);
        try {
            final int nameIndex = result.getColumnIndex("name");
            while (result.moveToNext()) {
                dbColumnNames.add(result.getString(nameIndex));
            }
        } finally {
            result.close();
        }
        return dbColumnNames;
    }

    /**
     * Quote an SQL identifier so that it is always read as a single name.
     *
     * @param name The table or column name.
     * @return The name enclosed in double quotes, with embedded quotes doubled.
     */
    private static String quoteIdentifier(final String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        if (!this.mImpl.isKnownUri(uri)) {
            return 0;
        }
        return this.mImpl.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        if (!this.mImpl.isKnownUri(uri)) {
            return 0;
        }
        return this.mImpl.update(uri, values, selection, selectionArgs);
    }
}
