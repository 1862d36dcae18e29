package com.amazon.dcp.framework;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * A helper to aid in writing SQLite content providers. This class provides the simple case
 * of a one-to-one mapping between a URI and a table.
 */
public abstract class SQLiteContentProviderHelper {
	private SQLiteContentProviderImpl mImpl;
	private final String mDatabaseName;
	private final int mDatabaseVersion;

	/**
	 * Creates a content provider helper given a database name and version.
	 * 
	 * @param databaseName Name of the database.
	 * @param databaseVersion Version of the database.
	 */
	public SQLiteContentProviderHelper(final String databaseName, final int databaseVersion) {
		this.mDatabaseName = databaseName;
		this.mDatabaseVersion = databaseVersion;
		this.mImpl = new SQLiteContentProviderImpl();
	}

	/**
	 * Maps a URI to a table name. For example, a URI may be
	 * "content://AUTHORITY/Device/#", and the table name may be "Device".
	 * 
	 * @param uri URI to be mapped.
	 * @param tableName Name of the table to be mapped to.
	 * @param idColumnName Name of the ID column for the table.
	 * @param mimeSubtype Subtype of the MIME type associated with this URI. This needs to
	 *                   be unique per AUTHORITY. (For the URI "content://AUTHORITY",
	 *                   there may be resource types "vnd.android.cursor.dir/MIMESUBTYPE/#)
	 */
	protected void addURI(final Uri uri, final String tableName, final String idColumnName,
			final String mimeSubtype) {
		this.mImpl.addURI(uri, tableName, idColumnName, mimeSubtype);
	}

	/**
	 * Called when the content provider is created.
	 * 
	 * @param context Application context.
	 */
	public boolean onCreate(final Context context) {
		this.mImpl.setOpenHelper(new OpenHelper(context, this.mDatabaseName, this.mDatabaseVersion));
		this.mImpl.setContentResolver(context.getContentResolver());
		return true;
	}

	protected abstract void onCreateDatabase(SQLiteDatabaseWrapper sqLiteDatabase);

	protected abstract void onUpgradeDatabase(SQLiteDatabaseWrapper db,
			int oldVersion, int newVersion);

	private class OpenHelper extends RefCountedSQLiteOpenHelper {

		public OpenHelper(final Context context, final String name, final int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(final SQLiteDatabaseWrapper sqLiteDatabase) {
			SQLiteContentProviderHelper.this.onCreateDatabase(sqLiteDatabase);
		}

		@Override
		public void onUpgrade(final SQLiteDatabaseWrapper db, final int oldVersion, final int newVersion) {
			SQLiteContentProviderHelper.this.onUpgradeDatabase(db, oldVersion, newVersion);
		}
	}

	public ContentProviderResult[] applyBatch(final ContentProvider contentProvider,
			final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		return this.mImpl.applyBatch(contentProvider, operations);
	}

	public Cursor query(final Uri uri, final String[] projection, final String where, final String[] whereArgs,
			final String orderBy) {
		return this.mImpl.query(uri, projection, where, whereArgs, orderBy);
	}

	public SQLiteContentProviderImpl.UriInfo getUriInfo(final Uri uri) {
		return this.mImpl.getUriInfo(uri);
	}

	public String getType(final Uri uri) {
		return this.mImpl.getType(uri);
	}

	public Uri insert(final Uri uri, final ContentValues values) {
		return this.mImpl.insert(uri, values);
	}

	public int delete(final Uri uri, final String where, final String[] whereArgs) {
		return this.mImpl.delete(uri, where, whereArgs);
	}

	public int update(final Uri uri, final ContentValues values, final String where,
			final String[] whereArgs) {
		return this.mImpl.update(uri, values, where, whereArgs);
	}

}
