/*
 * Maps content URIs to SQLite tables and runs queries, inserts, updates, deletes and batches
 * against a database taken from an injected open helper. addURI registers each URI twice, as a
 * whole-table form and a "/#" single-row form, under consecutive match codes that key the UriInfo
 * map. query, insert, update and delete first resolve the URI through getUriInfo, which throws
 * IllegalArgumentException for unregistered URIs. setOpenHelper and setContentResolver must be
 * called before any data operation, because both fields start null. Inserts, updates and deletes
 * that change rows notify the resolver.
 */
package com.amazon.dcp.framework;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factors out the core implementation of a SQLiteContentProvider.
 */
public class SQLiteContentProviderImpl {
	private static final String TAG = SQLiteContentProviderImpl.class.getName();
	private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Keys are the UriMatcher codes. Its size decides the next codes that addURI assigns.
	 */
	private final Map<Integer, UriInfo> mUriInfos = new HashMap<Integer, UriInfo>();
	private SQLiteOpenHelperWrapper mOpenHelper;
	private ContentResolver mResolver;

	/**
	 * Stores information retrieved from a URI.
	 */
	public static class UriInfo {
		private final String mTableName;
		/**
		 * True for a whole-table URI and false for a single-row URI whose last segment is the row
		 * ID.
		 */
		private final boolean mIsGlobal;
		private final String mIDColumnName;
		private final String mMIMEType;

		public UriInfo(final boolean isGlobal, final String tableName, String idColumnName, final String mimeType) {
			this.mIsGlobal = isGlobal;
			this.mTableName = tableName;
			this.mIDColumnName = idColumnName;
			this.mMIMEType = mimeType;
		}

		public String getTableName() {
			return this.mTableName;
		}

		public boolean isGlobal() {
			return this.mIsGlobal;
		}

		public String getIdColumnName() {
			return this.mIDColumnName;
		}

		public String getMIMEType() {
			return this.mMIMEType;
		}
	}

	/**
	 * Sets the open helper to use for database access.
	 * @param openHelper Helper to use.
	 */
	public void setOpenHelper(final SQLiteOpenHelperWrapper openHelper) {
		mOpenHelper = openHelper;
	}

	public void setContentResolver(final ContentResolver resolver) {
		mResolver = resolver;
	}

	/**
	 * Maps a URI to a table name. For example, a URI may be
	 * "content://AUTHORITY/Device/#", and the table name may be "Device".
	 *
	 * @param uri URI to be mapped.
	 * @param tableName Name of the table to be mapped to.
	 * @param mimeSubtype Subtype of the MIME type associated with this URI. This needs to
	 *                   be unique per AUTHORITY. (For the URI "content://AUTHORITY",
	 *                   there may be resource types "vnd.android.cursor.dir/MIMESUBTYPE/#)
	 */
	public void addURI(final Uri uri, final String tableName, final String idColumnName, final String mimeSubtype) {
		//
		// The numbers given to URIs are assigned in sequence, starting at 1.
		//

		// The URI may point to the directory of records, or a specific record
		int match = this.mUriInfos.size() + 1;
		// The map grows by two per call, so the first URI gets codes 1 and 2 and the second gets 3
		// and 4. substring(1) drops the path's leading slash.
		this.mUriMatcher.addURI(uri.getAuthority(), uri.getPath().substring(1), match);
		this.mUriInfos.put(match, new UriInfo(true, tableName, idColumnName, ("vnd.android.cursor.dir/" + mimeSubtype).intern()));

		match++;
		final Uri itemUri = Uri.withAppendedPath(uri, "#");
		this.mUriMatcher.addURI(itemUri.getAuthority(), itemUri.getPath().substring(1), match);
		this.mUriInfos.put(match, new UriInfo(false, tableName, idColumnName, ("vnd.android.cursor.item/" + mimeSubtype).intern()));
	}

	public ContentProviderResult[] applyBatch(final ContentProvider contentProvider,
			final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

		final SQLiteDatabaseWrapper db = mOpenHelper.getWritableDatabase();
		try {
			return applyBatch(db, contentProvider, operations);
		} finally {
			// The database is closed even when an operation throws.
			db.close();
		}
	}

	private ContentProviderResult[] applyBatch(final SQLiteDatabaseWrapper db,
			final ContentProvider contentProvider,
			final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

		final ContentProviderResult[] results = new ContentProviderResult[operations.size()];
		// All operations share one transaction. If any apply throws, setTransactionSuccessful is
		// skipped and endTransaction rolls the whole batch back.
		db.beginTransaction();

		try {
			for (int i = 0; i < operations.size(); i++) {
				// Each operation receives the results gathered so far, so it can refer back to
				// earlier results such as an ID inserted in the same batch.
				results[i] = operations.get(i).apply(contentProvider, results, i);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return results;
	}

	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String orderBy) {

		final UriInfo uriInfo = this.getUriInfo(uri);
		final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(uriInfo.getTableName());

		// If the URI refers to a particular record, limit based on ID.
		if (!uriInfo.isGlobal()) {
			// For a single-row URI such as .../table1/5, this restricts the query to "ID1 = 5" and
			// ANDs it with the caller's selection.
			queryBuilder.appendWhere(uriInfo.getIdColumnName() + " = " + Long.toString(ContentUris.parseId(uri)));
		}

		final SQLiteDatabaseWrapper db = this.mOpenHelper.getWritableDatabase();
		final Cursor cursor;
		try {
			// Uses no GROUP BY, HAVING or LIMIT. The selectionArgs fill only the "?" placeholders
			// in the caller's selection.
			cursor = db.rawQuery(queryBuilder.buildQuery(projection, selection, null,
					null, null, orderBy, null), selectionArgs);
			cursor.setNotificationUri(this.mResolver, uri);
		} finally {
			db.close();
		}

		return cursor;
	}

	public boolean isKnownUri(final Uri uri) {
		final Integer uriType = this.mUriMatcher.match(uri);
		// An unregistered URI matches UriMatcher.NO_MATCH, which is never a key because codes
		// start at 1.
		return this.mUriInfos.containsKey(uriType);
	}

	public UriInfo getUriInfo(final Uri uri) {
		final Integer uriType = this.mUriMatcher.match(uri);

		if (!this.mUriInfos.containsKey(uriType)) {
			throw new IllegalArgumentException();
		}

		return this.mUriInfos.get(uriType);
	}

	public String getType(final Uri uri) {
		return this.getUriInfo(uri).getMIMEType();
	}

	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		// Counts only rows that were inserted. Rows that fail are logged and skipped.
		return this.bulkInsertImpl(uri, values).size();
	}

	private List<Long> bulkInsertImpl(final Uri uri, final ContentValues[] values) {
		final List<Long> idsInserted = new ArrayList<Long>(values.length);
		final UriInfo info = this.getUriInfo(uri);
		final SQLiteDatabaseWrapper db = this.mOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {
			for (final ContentValues value : values) {
				// Each row's SQLException is caught so one bad row does not stop the rest, and the
				// transaction is still marked successful, so the good rows commit.
				try {
					final long id = db.insertOrThrow(info.getTableName(), null,
							value);
					idsInserted.add(id);
				} catch (final SQLException e) {
					Log.e(TAG, String.format(
							"Failed to insert row into database: %s",
							value.toString()), e);
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}

		// Sends no notification when no row was inserted.
		if (idsInserted.size() > 0) {
			this.mResolver.notifyChange(uri, null);
		}

		return idsInserted;
	}

	public Uri insert(final Uri uri, final ContentValues values) {
		final List<Long> idsInserted = this.bulkInsertImpl(uri, new ContentValues[] { values });
		// Appends the new ID to the given URI; for example, ID 7 on .../table1 gives .../table1/7.
		// Returns null when the insert failed.
		return (idsInserted.size() > 0) ? ContentUris.withAppendedId(uri, idsInserted.get(0)) : null;
	}

	/**
	 * Lets delete and update share one select, loop and notify path in performAction by supplying
	 * only the per-row write.
	 */
	private interface Action {
		int doAction(SQLiteDatabaseWrapper db, String tableName, String where);
	}

	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return this.performAction(new Action() {
			@Override
			public int doAction(final SQLiteDatabaseWrapper db, final String tableName, final String where) {
				// The where clause is the "ID = n" clause built by performAction, so no arguments
				// are needed.
				return db.delete(tableName, where, null);
			}
		}, uri, selection, selectionArgs);
	}

	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return this.performAction(new Action() {
			@Override
			public int doAction(final SQLiteDatabaseWrapper db, final String tableName, final String where) {
				return db.update(tableName, values, where, null);
			}
		}, uri, selection, selectionArgs);
	}

	private int performAction(final Action action, final Uri uri, final String where,
			final String[] whereArgs) {
		final SQLiteDatabaseWrapper db = this.mOpenHelper.getWritableDatabase();
		try {
			return this.performAction(db, action, uri, where, whereArgs);
		} finally {
			db.close();
		}
	}

	/*
	 * Performs an action on a database. Notifications are put out on the content resolver.
	 */
	private int performAction(final SQLiteDatabaseWrapper db, final Action action,
			final Uri uri, final String where, final String[] whereArgs) {

		final UriInfo info = this.getUriInfo(uri);
		final List<Long> rowsAffected = new ArrayList<Long>();
		db.beginTransaction();
		try {
			// First collects the IDs of the rows matching the URI and selection. It then writes
			// each row by its own ID, so the later notifications name exactly the rows changed.
			final Cursor rows = this.query(uri, new String[] {
					info.getIdColumnName() }, where,
					whereArgs, null);
			try {
				// On a fresh cursor, this is true only when the result is empty. The finally
				// blocks still close the cursor and end the transaction, which is never marked
				// successful.
				if (rows.isAfterLast()) {
					return 0; // Nothing to do.
				}

				final int idColumnIndex = rows.getColumnIndex(info
						.getIdColumnName());
				// Steps from before the first row onto the first row.
				rows.moveToNext();

				while (!rows.isAfterLast()) {
					final long id = rows.getLong(idColumnIndex);
					final String whereClause = info
							.getIdColumnName() + " = " + Long.toString(id);

					if (action.doAction(db, info.getTableName(), whereClause) <= 0) {
						// If any row is left unchanged, the exception skips
						// setTransactionSuccessful, so endTransaction rolls back every row. No
						// notifications are sent.
						throw new SQLiteException();
					}

					rowsAffected.add(id);
					rows.moveToNext();
				}
			} finally {
				rows.close();
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		// Trim the URI to determine the "root"
		Uri rootUri = uri;
		if (!info.isGlobal()) {
			final String uriString = uri.toString();
			final int lengthToRemove = uri.getLastPathSegment().length() + 1;
			rootUri = Uri.parse(uriString.substring(0, uriString.length() - lengthToRemove));
		}

		for (final Long id : rowsAffected) {
			// Sends one notification per changed row, at the table URI with the row's ID appended.
			this.mResolver.notifyChange(ContentUris.withAppendedId(rootUri, id), null);
		}

		return rowsAffected.size();
	}
}
