/*
 * A content provider over two tables, each with an autoincrementing integer ID column and a
 * non-null text value column. It forwards every ContentProvider call to an anonymous
 * SQLiteContentProviderHelper whose database-creation hook builds both tables. The constructor
 * registers each content URI with the helper before the platform calls onCreate, which opens the
 * database.
 */
package com.amazon.dcp.framework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Simple test content provider.
 */
public class SQLiteContentProviderForTest extends ContentProvider {
	static final String AUTHORITY = "com.amazon.dcp.framework.sqlitecontentproviderfortest";
	static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Entry i here is paired with entry i of each name array below, so all five arrays must keep
	 * the same length and order.
	 */
	static final Uri[] CONTENT_URIS = {
		Uri.withAppendedPath(AUTHORITY_URI, "table1"),
		Uri.withAppendedPath(AUTHORITY_URI, "table2"),
	};

	static final String[] TABLE_NAMES = { "Table1", "Table2" };
	static final String[] ID_COLUMN_NAMES = { "ID1", "ID2" };
	static final String[] MIME_SUBTYPES = { "table1", "table2" };
	static final String[] VALUE_COLUMN_NAMES = { "VALUE1", "VALUE2" };

	private final SQLiteContentProviderHelper mHelper = new SQLiteContentProviderHelper("test.db", 1) {

		@Override
		protected void onCreateDatabase(final SQLiteDatabaseWrapper sqLiteDatabase) {
			for (int i = 0; i < TABLE_NAMES.length; i++) {
				// For i = 0 this runs "CREATE TABLE Table1(ID1 INTEGER PRIMARY KEY AUTOINCREMENT,
				// VALUE1 TEXT NOT NULL);".
				sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAMES[i] + 
						"(" + ID_COLUMN_NAMES[i] + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						VALUE_COLUMN_NAMES[i] + " TEXT NOT NULL);");
			}
		}

		@Override
		protected void onUpgradeDatabase(final SQLiteDatabaseWrapper sqLiteDatabase, final int oldVersion, final int newVersion) {
			// No upgrades.
		}
	};

	public SQLiteContentProviderForTest() {
		for (int i = 0; i < CONTENT_URIS.length; i++) {
			this.mHelper.addURI(CONTENT_URIS[i],
					TABLE_NAMES[i], ID_COLUMN_NAMES[i], MIME_SUBTYPES[i]);
		}
	}

	@Override
	public boolean onCreate() {
		// Always returns true and passes the provider's Context, which the helper uses to build
		// its open helper and get the content resolver.
		return this.mHelper.onCreate(getContext());
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String where, final String[] whereArgs, final String orderBy) {
		return this.mHelper.query(uri, projection, where, whereArgs, orderBy);
	}

	@Override
	public String getType(final Uri uri) {
		return this.mHelper.getType(uri);
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return this.mHelper.insert(uri, values);
	}

	@Override
	public int delete(final Uri uri, final String where, final String[] whereArgs) {
		return this.mHelper.delete(uri, where, whereArgs);
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String where, final String[] whereArgs) {
		return this.mHelper.update(uri, values, where, whereArgs);
	}

}
