/*
 * Serves key/value settings grouped by namespace through a content provider. The data lives in a
 * SQLite settings table, optionally merged with a read-only defaults database attached under the
 * name device_defaults. Incoming URIs are classified by a static matcher. Queries check the
 * caller's packages against the namespace, then build a plain select or a left join, unioned with
 * the defaults table when it is attached. Inserts, bulk inserts, deletes and batches run through
 * underTransaction, which detaches the defaults for the transaction, records touched namespaces in
 * shared state and broadcasts one update per namespace after the outermost transaction ends.
 */
package com.amazon.device.settings;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.util.Log;

import com.google.inject.Inject;
import com.amazon.dcp.framework.ArrayHelpers;
import com.amazon.dcp.framework.BroadcastIntentFactory;
import com.amazon.dcp.framework.DBUpgradeTrain;
import com.amazon.dcp.framework.DataMigrationException;
import com.amazon.dcp.framework.DataMigrator;
import com.amazon.dcp.framework.PackageManagerWrapper;
import com.amazon.dcp.framework.SQLiteDatabaseWrapper;
import com.amazon.dcp.framework.SQLiteOpenHelperWrapper;
import com.amazon.dcp.framework.StringUtils;
import com.amazon.dcp.settings.SettingsContract;
import com.amazon.roboguice.inject.ContextScopedProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsProvider extends SettingsContentProvider {
  private static final String TAG = SettingsProvider.class.getName();

  /**
   * Namespace and key form the primary key with ON CONFLICT REPLACE, so inserting an existing pair
   * overwrites its value instead of failing; insert relies on this to create or update with one
   * call.
   */
  static final String CREATE_TABLE_SETTINGS = "CREATE TABLE settings(namespace TEXT, key TEXT, value TEXT, PRIMARY KEY (namespace, key) ON CONFLICT REPLACE);";
  static final String PERMISSION_WRITE_SETTINGS = "com.amazon.dcp.settings.permission.WRITE_SETTINGS";
  static final String TABLE_SETTINGS = "settings";

  private static final UriMatcher URI_MATCHER;
  static {
    URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    // getPath() begins with a slash, which UriMatcher patterns must not have, so each path below
    // drops its first character before being registered.
    String authority = SettingsContract.VALUES_CONTENT_URI.getAuthority();
    // paths of the content URIs handled by this provider
    String namespaceSetPath = SettingsContract.VALUES_CONTENT_URI.getPath().substring(1);
    String namespaceListPath = SettingsContract.NAMESPACE_LIST_CONTENT_URI.getPath().substring(1);
    String dynamicValuesPath = SettingsContract.DYNAMIC_VALUES_CONTENT_URI.getPath().substring(1);
    String joinSettingsKeyPath = SettingsContract.VALUES_CONTENT_JOIN_URI.getPath().substring(1);

    // With P the values path, P matches NAMESPACE_SET, P/x matches NAMESPACE_OBJ and P/x/y matches
    // SETTING_OBJ; the join path only matches with one extra segment, which query then reads as
    // the namespace.
    URI_MATCHER.addURI(authority, namespaceSetPath, UriTypes.NAMESPACE_SET);
    URI_MATCHER.addURI(authority,  String.format("%s/*", namespaceSetPath), UriTypes.NAMESPACE_OBJ);
    URI_MATCHER.addURI(authority,  String.format("%s/*/*", namespaceSetPath), UriTypes.SETTING_OBJ);
    URI_MATCHER.addURI(authority, dynamicValuesPath, UriTypes.DYNAMIC);
    URI_MATCHER.addURI(authority, namespaceListPath, UriTypes.NAMESPACE_LIST);
    URI_MATCHER.addURI(authority, String.format("%s/*", joinSettingsKeyPath), UriTypes.JOINED_SETTINGS_KEY);
  }

  /**
   * Set when the class is initialized, so the constructor's log measures the time from class
   * loading to construction.
   */
  private static final long INSTANTIATION_TIMESTAMP = System.currentTimeMillis();
  public SettingsProvider() {
    Log.i(TAG, String.format("SettingsProvider took %d millis to initialize", System.currentTimeMillis() - INSTANTIATION_TIMESTAMP));
  }

  /**
   * Created in onCreate; every database access in this provider goes through getWritableDatabase,
   * which runs migration first.
   */
  private SQLiteOpenHelperWrapper mOpenHelper;

  @Inject private PackageManagerWrapper mPackageManager;
  @Inject private ContextScopedProvider<DataMigrator> mMigratorProvider;

  /**
   * Mirrors whether device_defaults is attached to the open connection; attachDefaults and
   * detachDefaultsDB keep it in step with their ATTACH and DETACH statements.
   */
  private boolean mAreDefaultsAttached = false;
  /**
   * Set between startTransaction and endTransaction so nested underTransaction calls join the
   * outer transaction instead of starting their own.
   */
  private boolean mUnderTransaction = false;
  /**
   * Namespaces written or deleted during the current outermost transaction; cleared when it begins
   * and broadcast after it ends, so each namespace is announced once however many rows changed.
   */
  private final Set<String> mUpdatedNamespaces = new HashSet<String>();

  @Override
  public boolean onCreate() {

    final long onCreateStartTimestamp = System.currentTimeMillis();

    super.onCreate();


    // Version 1 of Settings.db; the helper migrates data before handing out the database and
    // attaches the defaults each time it opens a connection.
    mOpenHelper = new SQLiteOpenHelperWrapper(getContext(), "Settings.db", null, 1) {

      @Override
      public synchronized SQLiteDatabaseWrapper getWritableDatabase() {
        // Runs on every call, before the superclass opens or creates the database, so migrated
        // data is in place before any read or write.
        migrateDatabase();
        return super.getWritableDatabase();
      }

      private void migrateDatabase() {
        DataMigrator migrator = mMigratorProvider.get(SettingsProvider.this.getContext());
        try {
          // A migration failure is only logged, and SettingsService is asked to fetch the settings
          // again; migrationComplete is called whether migration succeeded or not.
          migrator.migrateDatabase("Settings.db", 5L);
        } catch (DataMigrationException dme) {
          Log.w(TAG, "Failed to migrate settings database.");
          SettingsService.initiateFetching(SettingsProvider.this.getContext(), true);
        } finally {
          migrator.migrationComplete();
        }
      }

      @Override
      public void onCreate(SQLiteDatabaseWrapper db) {
        Log.i(TAG, "Creating settings db.");
        // A new database goes through the same upgrade chain starting at version 0, so creation
        // and upgrade share the one step that creates the settings table.
        doUpgrade(db, 0, 1);
        Log.i(TAG, "Created settings db.");
      }

      private void createSettingsTable(SQLiteDatabaseWrapper db) {
        db.execSQL(CREATE_TABLE_SETTINGS);
      }

      @Override
      public void onUpgrade(SQLiteDatabaseWrapper db, int oldVersion, int newVersion) {
        Log.i(TAG, String.format("Upgrading Settings Db from version %d -> %d", oldVersion, newVersion));
        doUpgrade(db, oldVersion, newVersion);
        Log.i(TAG, "Upgrade complete.");
      }

      private void doUpgrade(SQLiteDatabaseWrapper db, int from,
          int to) {
        DBUpgradeTrain upgradeTrain = new DBUpgradeTrain();
        // Only one step is registered, keyed by version 1; which registered steps run for a given
        // from and to is decided by DBUpgradeTrain.
        upgradeTrain.addUpgrade(1, new Runnable() {
          @Override public void run() {
            createSettingsTable(db);
          }
        });
        upgradeTrain.upgrade(from, to);
      }

      @Override
      public void onOpen(SQLiteDatabaseWrapper db) {
        // A missing defaults file is not an error: queries then read only the settings table.
        mAreDefaultsAttached = attachDefaults(db);
        if (!mAreDefaultsAttached) {
          Log.w(TAG, "No device defaults DB found. This is normal on 3rd party devices.");
        }
      }
    };

    final long onCreateEndTimestamp = System.currentTimeMillis();
    Log.i(TAG, String.format("SettingsProvider onCreate took %d millis",
        onCreateEndTimestamp - onCreateStartTimestamp));
    return true;
  }

  /**
   * Returns whether device_defaults is attached after the call. When the flag is already set it
   * returns true without touching the file; otherwise it attaches the file at getDefaultsDbPath if
   * it exists, or returns false and leaves the flag unchanged.
   */
  private boolean attachDefaults(SQLiteDatabaseWrapper db) {
    boolean areDefaultsAttached = true;
    if (!mAreDefaultsAttached) {
      File defaultSettingsDB = new File(getDefaultsDbPath());
      if (!defaultSettingsDB.exists()) {
        areDefaultsAttached = false;
      } else {
        db.execSQL("ATTACH DATABASE \"" + defaultSettingsDB.getAbsolutePath()
            + "\" AS device_defaults");
        mAreDefaultsAttached = true;
      }
    }
    return areDefaultsAttached;
  }

  /**
   * Clears the flag and detaches only when it was attached. It is called before beginTransaction,
   * and endTransaction reattaches only after the transaction ends, so both statements stay outside
   * the transaction.
   */
  private void detachDefaultsDB(SQLiteDatabaseWrapper writeableDatabase) {
    if (mAreDefaultsAttached) {
      mAreDefaultsAttached = false;
      writeableDatabase.execSQL("DETACH DATABASE device_defaults");
    }
  }

  /**
   * Fixed location checked by attachDefaults; the file is optional and only read through the
   * attached alias.
   */
  String getDefaultsDbPath() {
    return "/system/etc/labdictionary/.dcp.db";
  }

  @Override
  public void shutdown() {
    mOpenHelper.close();
  }

  /**
   * The query is built entirely from the URI, so any selection, selection arguments or sort order
   * is refused. The returned cursor watches the joined-values URI, which insert and delete notify
   * after every write.
   */
  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    // BEGIN: Make sure we've been passed a valid URI we can process.
    int uriType = validateUriType(uri);

    // This list repeats every type validateUriType accepts, so for a matched URI only a non-null
    // selection, argument array or sort order makes the check fail.
    boolean validUriArguments = ((uriType == UriTypes.NAMESPACE_SET || uriType == UriTypes.SETTING_OBJ || uriType == UriTypes.NAMESPACE_OBJ || uriType == UriTypes.DYNAMIC || uriType == UriTypes.NAMESPACE_LIST || uriType == UriTypes.JOINED_SETTINGS_KEY)
        && selection == null && selectionArgs == null && sortOrder == null);

    if (validUriArguments == false) {
      throw new UnsupportedOperationException();
    }
    // END: Make sure we've been passed a valid URI we can process.

    // BEGIN: Filter namespaces based on caller ID.
    String namespace = uri.getLastPathSegment();
    String key = null;
    // Segment 1 is taken as the namespace, which holds when P is a single segment: for P/ns/k the
    // last segment k becomes the key and ns the namespace.
    if (uriType == UriTypes.SETTING_OBJ) {
      // One setting's URI ends with its namespace and key.
      key = namespace;
      namespace = uri.getPathSegments().get(1);
    }
    // For the list, dynamic and join URIs the namespace is simply the last path segment. A caller
    // without the write permission must therefore own a package of that name, unless the segment
    // is -device-.
    verifyCallerAccess(uriType, namespace);
    // END: Filter namespaces based on caller ID.

    SQLiteDatabaseWrapper database = getWritableDatabase();
    Cursor returnCursor = query(database, uriType, namespace, key, projection);
    returnCursor.setNotificationUri(getContext().getContentResolver(), SettingsContract.VALUES_CONTENT_JOIN_URI);

    return returnCursor;
  }

  /**
   * For namespace, setting and dynamic URIs it selects the projection plus a sort_order constant.
   * When defaults are attached, the same select on device_defaults.settings (sort_order 0) is
   * unioned before the settings select (sort_order 1) and the union is ordered by sort_order.
   * Default rows therefore come before stored settings in the cursor. The join URI uses
   * buildJoinQuery on both sides instead.
   */
  private Cursor query(SQLiteDatabaseWrapper database, int uriType, String namespace, String key,
      String[] projection) {
    String baseTable = TABLE_SETTINGS;
    String defaultTable = "device_defaults.settings";

    // Only namespace and setting URIs filter with placeholders; every other type passes null
    // arguments to rawQuery, and the join query inlines its namespace as an escaped literal.
    boolean noAdditionalSelectionArgs = (uriType != UriTypes.NAMESPACE_OBJ && uriType != UriTypes.SETTING_OBJ);
    String selection = noAdditionalSelectionArgs ? null
        : (key == null) ? "namespace = ?" : "namespace = ? AND key = ?";
    // Example: SETTING_OBJ for ns/k gives "namespace = ? AND key = ?" with {ns, k}; with defaults
    // attached the arguments become {ns, k, ns, k}, one pair for each side of the union.
    String[] partSelectionArgs = (key == null) ? new String[] { namespace } : new String[] { namespace, key };
    // setDistinct below makes buildUnionQuery join the selects with UNION instead of UNION ALL, so
    // for the namespace list a row present in both tables is returned once.
    boolean distinctQuery = (uriType == UriTypes.NAMESPACE_LIST);
    boolean dynamicUri = uriType == UriTypes.DYNAMIC;
    // Dynamic queries never read defaults; for other types attachDefaults does nothing when
    // already attached and otherwise attaches the file if it exists.
    boolean defaultsAttached = !dynamicUri && attachDefaults(database);

    // BEGIN: Build query on baseTable (dcp table)
    String basePartialRawQuery = null;

    // The settings side keeps only keys without a default (defaultKey IS NULL). With no defaults
    // database, the single NULL row is aliased defaultTable so the join's column names still
    // resolve.
    if (uriType == UriTypes.JOINED_SETTINGS_KEY){
      // Without device defaults the settings are joined with an empty table: no row has a default.
      basePartialRawQuery = buildJoinQuery(namespace, baseTable, defaultsAttached ? defaultTable
          : "(SELECT NULL AS namespace, NULL AS key, NULL AS value) AS defaultTable");
    }
    else{
      String sortOrder =
          generateSortOrder(uriType, baseTable);
      basePartialRawQuery =
          buildQuery(baseTable, projection, sortOrder, selection, distinctQuery);
    }
    // END: Build query on baseTable (dcp table)

    // BEGIN: Build query on defaultTable (device defaults) + baseTable (dcp)
    String finalQuery = null;
    String[] finalSelectionArgs = partSelectionArgs;

    if (defaultsAttached) {
      String defaultPartialRawQuery = null;

      if (uriType == UriTypes.JOINED_SETTINGS_KEY){
        // The defaults side returns every default of the namespace with the matching setting, if
        // any, in settingKey and settingValue. Together with the settings side, each key of the
        // namespace appears once.
        defaultPartialRawQuery = buildJoinQuery(namespace, defaultTable, baseTable);
      }
      else{
        String sortOrder = generateSortOrder(uriType, defaultTable);
        defaultPartialRawQuery = buildQuery(defaultTable, projection, sortOrder,
            selection, distinctQuery);
      }
      finalSelectionArgs = ArrayHelpers.concatenate(String[].class, partSelectionArgs, partSelectionArgs);

      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
      qb.setDistinct(distinctQuery);

      String[] selectQueries = { defaultPartialRawQuery, basePartialRawQuery };
      // Ordering is applied once to the whole union; for the constant cases 0 before 1 puts
      // defaults first, and for the join it sorts by key, ignoring case.
      String sortOrder = "sort_order COLLATE NOCASE ASC";
      finalQuery = qb.buildUnionQuery(selectQueries, sortOrder, null);
    } else {
      finalQuery = basePartialRawQuery;
    }
    // END: Build query on defaultTable (device defaults) + baseTable (dcp)

    Cursor returnCursor =
        database.rawQuery(finalQuery, noAdditionalSelectionArgs ? null : finalSelectionArgs);

    // Loads the rows before the cursor leaves this method; the cursor comes back positioned before
    // its first row.
    fetchCursorData(returnCursor);

    return returnCursor;
  }

  /**
   * Builds and returns a query that left-joins two tables on the setting's namespace and key.
   * e.g. table defaultTable contains default settings and dcp contains dcp settings;
   * with dcp as the first table only rows that have no default are returned.
   * @param namespace The namespace whose rows are returned
   * @param firstTable First table to return rows from. Must be either defaultTable or dcp tables
   * @param secondTable Second table joined on the namespace and key. Must be either defaultTable or dcp tables,
   * or an empty table aliased defaultTable
   *
   * @return A query that returns the keys and values of both tables for the rows of the first table
   * in the given namespace
   */
  private String buildJoinQuery(String namespace, String firstTable, String secondTable) {
    // to differentiate between repeated columns, use table aliases
    String defaultTableName = "device_defaults.settings";

    // in default table = defaultTable AS defaultTable
    String ftNamePlusAlias = firstTable.equals(defaultTableName) ? "defaultTable" : firstTable;
    // Only the defaults table is renamed to defaultTable; the settings table keeps its own name.
    // The projection's settings. and defaultTable. prefixes rely on this. Example: firstTable
    // settings and secondTable device_defaults.settings give FROM settings LEFT JOIN
    // device_defaults.settings AS defaultTable ... WHERE settings.namespace = 'ns' AND defaultKey
    // IS NULL.
    String ftNameAliased = firstTable.equals(defaultTableName) ? firstTable + " AS defaultTable" : firstTable;
    String stNameAliased = secondTable.equals(defaultTableName) ? secondTable + " AS defaultTable" : secondTable;
    // if the settings table is the first table, keep only rows without a default
    String nullCondition = firstTable.equals(defaultTableName) ? "" : " AND defaultKey IS NULL";
    // select all columns (with alias)
    String projection = "defaultTable.key AS defaultKey, defaultTable.value AS defaultValue, settings.key AS settingKey, settings.value AS settingValue, defaultTable.value AS _id, " + ftNamePlusAlias + ".key AS sort_order";
    // match namespaces and keys on default table with those on settings (with alias)
    String fromClause = String.format("%s LEFT JOIN %s ON defaultTable.namespace = settings.namespace AND defaultTable.key = settings.key", ftNameAliased, stNameAliased);
    // rows should be from the namespace of the first table (with alias)
    String whereClause = ftNamePlusAlias + ".namespace = " + DatabaseUtils.sqlEscapeString(String.valueOf(namespace)) + nullCondition;
    // build and return query
    return String.format("SELECT %s FROM %s WHERE %s",  projection, fromClause, whereClause);
  }

  /**
   * @return A raw query string for the given table
   */
  private String buildQuery(String tablePrefix, String[] projection,
      String sortOrder, String selection, boolean distinct) {
    // Appends "X as sort_order", X being what generateSortOrder chose. Example: projection {key,
    // value} on settings for a namespace URI yields SELECT key, value, 1 as sort_order FROM
    // settings WHERE namespace = ?.
    projection = ArrayHelpers.concatenate(String[].class, projection, new String[] {
        String.format("%s as sort_order", sortOrder) });

    // No grouping, having, order or limit is set here; ordering comes only from the union query,
    // or not at all when a single select is run.
    return SQLiteQueryBuilder.buildQueryString(distinct, tablePrefix, projection,
        selection, null, null,
        null, null);
  }

  /**
   * Walks the cursor so its data is loaded now, then rewinds it.
   */
  private void fetchCursorData(Cursor obtainedCursor) {
    // The empty body is intended: only the cursor moves are needed.
    while (obtainedCursor.moveToNext()) {
    }
    obtainedCursor.moveToPosition(-1);
  }

  @Override
  public String getType(Uri uri) {
    throw new UnsupportedOperationException();
  }

  /**
   * Only the namespace set URI is accepted. All values go into one transaction, so one invalid or
   * failing row rolls back the whole call; the result is the array length, not a count of changed
   * rows.
   */
  @Override
  public synchronized int bulkInsert(Uri uri, final ContentValues[] values) {
    // BEGIN: Make sure we've been passed a valid URI we can process.
    int uriType = validateUriType(uri);

    boolean validUriArguments = (uriType == UriTypes.NAMESPACE_SET);

    if (validUriArguments == false) {
      throw new UnsupportedOperationException();
    }
    // END: Make sure we've been passed a valid URI we can process.

    SQLiteDatabaseWrapper database = getWritableDatabase();

    return underTransaction(database, new NonCheckedThrowingCallable<Integer>() {
      @Override
      public Integer call(SQLiteDatabaseWrapper database) {
        for (ContentValues cv : values) {
          insert(database, cv);
        }
        return values.length;
      }
    });
  }

  /**
   * Namespace and key come from the values, not from the URI, which must be the namespace set URI.
   */
  @Override
  public synchronized Uri insert(Uri uri, final ContentValues contentValues) {
    // BEGIN: Make sure we've been passed a valid URI we can process.
    int uriType = validateUriType(uri);

    boolean validUriArguments = (uriType == UriTypes.NAMESPACE_SET);

    if (validUriArguments == false) {
      throw new UnsupportedOperationException();
    }
    // END: Make sure we've been passed a valid URI we can process.

    SQLiteDatabaseWrapper database = getWritableDatabase();
    return underTransaction(database, new NonCheckedThrowingCallable<Uri>() {
      @Override
      public Uri call(SQLiteDatabaseWrapper database) {
        return insert(database, contentValues);
      }
    });
  }

  /**
   * Requires exactly namespace, key and value, none null. An existing pair is replaced through the
   * table's conflict rule, and the returned URI is the setting's own URI, e.g. namespace a and key
   * b give the values URI followed by /a/b.
   */
  private Uri insert(SQLiteDatabaseWrapper database, ContentValues values) {
    validateContentValues(values);

    String namespace = values.getAsString("namespace");
    String key = values.getAsString("key");
    String value = values.getAsString("value");

    // This replaces an existing value or creates a new row as necessary.
    database.insertOrThrow(TABLE_SETTINGS, null, values);

    Log.i(TAG, String.format("%s/%s = %s", namespace, key, value));

    // Recorded so underTransaction can broadcast the namespace after the outermost transaction
    // ends; within a batch the same namespace is kept once by the set.
    mUpdatedNamespaces.add(values.getAsString("namespace"));

    // This notifies anything querying against the joined values.
    getContext().getContentResolver().notifyChange(SettingsContract.VALUES_CONTENT_JOIN_URI, null);

    return Uri.withAppendedPath(Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, namespace), key);
  }

  @Override
  public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
    final int uriType = validateUriType(uri);

    boolean validUriArguments = (uriType == UriTypes.SETTING_OBJ && selection == null && selectionArgs == null);
    if (validUriArguments == false) {
      throw new UnsupportedOperationException();
    }

    SQLiteDatabaseWrapper database = getWritableDatabase();
    return underTransaction(database, new NonCheckedThrowingCallable<Integer>() {
      @Override
      public Integer call(SQLiteDatabaseWrapper database) {
        return delete(database, uri);
      }
    });
  }

  /**
   * Reads the last two path segments as namespace and key, so the URI is expected to be the P/ns/k
   * form that delete has already checked.
   */
  private int delete(SQLiteDatabaseWrapper database, Uri uri) {
    List<String> pathSegments = uri.getPathSegments();
    String key = pathSegments.get(pathSegments.size() - 1);
    String namespace = pathSegments.get(pathSegments.size() - 2);
    String whereClause = String.format("%s = ? AND %s = ?",
        "namespace",
        "key");
    String[] whereArgs = { namespace, key };

    int rowsDeleted = database.delete(TABLE_SETTINGS, whereClause, whereArgs);

    // Since namespace and key form the primary key, a count of 0 means the setting was absent;
    // that case is logged as an error and no broadcast is queued, though the joined URI is still
    // notified.
    if (rowsDeleted == 1) {
      Log.i(TAG, String.format("%s/%s deleted.", namespace, key));
      mUpdatedNamespaces.add(namespace);
    } else {
      Log.e(TAG, String.format("ERROR: Failed to delete %s/%s.", namespace, key));
    }

    // This notifies anything querying against the joined values.
    getContext().getContentResolver().notifyChange(
        SettingsContract.VALUES_CONTENT_JOIN_URI, null);

    return rowsDeleted;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  /**
   * Work run by underTransaction; it declares no checked exceptions, which is why applyBatch wraps
   * its checked one.
   */
  private interface NonCheckedThrowingCallable<T> {
    T call(SQLiteDatabaseWrapper database);
  }

  // URI kinds matched by URI_MATCHER
  private static final class UriTypes {
    static final int NAMESPACE_SET = 1;
    static final int NAMESPACE_OBJ = 2;
    static final int SETTING_OBJ = 3;
    static final int DYNAMIC = 4;
    static final int NAMESPACE_LIST = 5;
    static final int JOINED_SETTINGS_KEY = 6;
  }

  /**
   * A nested call, with mUnderTransaction already set, runs directly in the outer transaction and
   * sends nothing. The outermost call detaches defaults, begins, marks success only if the work
   * returns, ends the transaction (commit or rollback) and reattaches. It then broadcasts the
   * recorded namespaces. If the work throws, the broadcast step is skipped.
   */
  private <T> T underTransaction(SQLiteDatabaseWrapper database,
      NonCheckedThrowingCallable<T> c) {
    T returnValue;
    if (mUnderTransaction) {
      returnValue = c.call(database);
    } else {
      startTransaction(database);
      try {
        returnValue = c.call(database);
        database.setTransactionSuccessful();
      } finally {
        endTransaction(database);
      }
      notifyChangedNamespaces(mUpdatedNamespaces);
    }
    return returnValue;
  }

  /**
   * Detaching comes before beginTransaction, and the namespace set is cleared so only this
   * transaction's writes are broadcast.
   */
  private void startTransaction(SQLiteDatabaseWrapper database) {
    detachDefaultsDB(database);
    database.beginTransaction();
    mUpdatedNamespaces.clear();
    mUnderTransaction = true;
  }

  /**
   * The flag is cleared last, after the defaults have been reattached outside the transaction.
   */
  private void endTransaction(SQLiteDatabaseWrapper database) {
    database.endTransaction();
    attachDefaults(database);
    mUnderTransaction = false;
  }

  /**
   * The whole batch runs in one transaction. Operations that call this provider's insert,
   * bulkInsert or delete on the same thread find mUnderTransaction set and join it.
   */
  @Override
  public synchronized ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException {
    // A one-element array lets the anonymous callable hand the checked exception back out to this
    // method.
    final OperationApplicationException[] exceptions = {null};
    
    SQLiteDatabaseWrapper writableDatabase = getWritableDatabase();
    try {
      return underTransaction(writableDatabase, new NonCheckedThrowingCallable<ContentProviderResult[]>() {
        @Override
        public ContentProviderResult[] call(SQLiteDatabaseWrapper database) {
          try{
            return SettingsProvider.super.applyBatch(operations);
          } catch (OperationApplicationException e) {
            exceptions[0] = e;
            // Thrown on unchecked, so that the transaction rolls the batch back.
            throw new IllegalStateException(e);
          }
        }
      });
    } catch (IllegalStateException e) {
      // Only an IllegalStateException that wraps a stored batch failure is unwrapped to the
      // original OperationApplicationException; any other one is rethrown unchanged.
      if (exceptions[0] != null){
        throw exceptions[0];
      }
      throw e;
    }
  }

  /**
   * A caller passes if any package under its UID holds the write-settings permission. Otherwise
   * the namespace set URI is refused, the -device- namespace is open to all, and any other
   * namespace must equal one of the caller's package names. For example, a package named
   * com.example.app may read only the namespace com.example.app.
   */
  private void verifyCallerAccess(int uriType, String namespace) {
	int uid = Binder.getCallingUid();
    int pid = Binder.getCallingPid();

    Set<String> packages = new HashSet<String>();
    packages.addAll(Arrays.asList(mPackageManager.getPackagesForUid(uid)));

    boolean hasAccess = hasWritePermission(mPackageManager, packages);
    if (!hasAccess) {
      if (uriType == UriTypes.NAMESPACE_SET) {
        String rejectReason = "Process %d is not allowed to read all namespaces";
        String rejectMsg = String.format(rejectReason, pid);
        Log.e(TAG, rejectMsg);
        throw new SecurityException(rejectMsg);
      }

      String packagesString = StringUtils.join(",", packages);
      if (!"-device-".equals(namespace)) {
        if (!packages.contains(namespace)) {
          String rejectReason = "ACCESS DENIED: Process %d (UID=%d, packages=%s) is not allowed access to namespace %s.";
          String rejectMsg = String.format(rejectReason, pid, uid, packagesString, namespace);
          Log.e(TAG, rejectMsg);
          throw new SecurityException(rejectMsg);
        }
      }
    }
  }

  /**
   * An unmatched URI throws IllegalArgumentException, while a matched code outside the six known
   * types throws UnsupportedOperationException; callers then apply their own per-operation type
   * checks.
   */
  private int validateUriType(Uri uri) {
    int uriType = URI_MATCHER.match(uri);
    switch (uriType) {
    case UriMatcher.NO_MATCH:
      throw new IllegalArgumentException();
    case UriTypes.NAMESPACE_SET:
    case UriTypes.SETTING_OBJ:
    case UriTypes.NAMESPACE_OBJ:
    case UriTypes.DYNAMIC:
    case UriTypes.NAMESPACE_LIST:
    case UriTypes.JOINED_SETTINGS_KEY:
      // Do nothing.
      break;
    default:
      throw new UnsupportedOperationException();
    }
    return uriType;
  }

  /**
   * Each of the three columns must be present and non-null, and with those three present any
   * fourth column pushes the size over 3 and is rejected; e.g. values with namespace, key, value
   * and _id fail.
   */
  private void validateContentValues(ContentValues values) {
    assertColumnPresentAndNotNull(values, "namespace");
    assertColumnPresentAndNotNull(values, "key");
    assertColumnPresentAndNotNull(values, "value");

    // Reject excess columns.
    if (values.size() > 3) {
      throw new IllegalArgumentException();
    }
  }

  private void assertColumnPresentAndNotNull(ContentValues values, String columnName) {
    if (!values.containsKey(columnName) || values.get(columnName) == null) {
      throw new IllegalArgumentException();
    }
  }

  private void notifyChangedNamespaces(Set<String> updatedNamespaces) {
    for (String updatedNamespace : updatedNamespaces) {
      Uri namespaceUri = Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI,
          updatedNamespace);
      notifyChange(namespaceUri);
    }
  }

  /**
   * The broadcast carries the namespace URI as its data, reaches only dynamically registered
   * receivers and only those holding the read-settings permission.
   */
  private void notifyChange(Uri updatedNamespace) {
    Context context = getContext();
    Intent notification = BroadcastIntentFactory.createIntent("com.amazon.dcp.settings.action.ACTION_SETTINGS_UPDATED");
    notification.setData(updatedNamespace);
    notification.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
    context.sendBroadcast(notification, "com.amazon.dcp.settings.permission.READ_SETTINGS");
  }

  private SQLiteDatabaseWrapper getWritableDatabase() {
    return mOpenHelper.getWritableDatabase();
  }

  /**
   * Stops at the first package granted the permission; an empty package set returns false.
   */
  private boolean hasWritePermission(PackageManager pm, Set<String> packages) {
    boolean hasWritePermission = false;
    for (String aPackage : packages) {
      int permissionCheck = pm.checkPermission(PERMISSION_WRITE_SETTINGS, aPackage);
      hasWritePermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);
      if (hasWritePermission) {
        break;
      }

    }
    return hasWritePermission;
  }

  /**
   * Namespace, setting and dynamic URIs get the constant 0 for the defaults table and 1 for the
   * settings table, so ordering by sort_order lists defaults first; any other table name throws
   * for them. The namespace list sorts by the table's namespace column and the join by its key.
   */
  private String generateSortOrder(int uriType, String currentPrefix){
    String sortOrder;
    switch (uriType) {
      case UriTypes.NAMESPACE_SET:
      case UriTypes.SETTING_OBJ:
      case UriTypes.NAMESPACE_OBJ:
      case UriTypes.DYNAMIC:
        if (currentPrefix.equals("device_defaults.settings")){
          //prioritize default rows over regular rows
          sortOrder = "0";
        }else if (currentPrefix.equals(TABLE_SETTINGS)){
          sortOrder = "1";
        }else{
          throw new IllegalArgumentException();
        }
        break;
      case UriTypes.NAMESPACE_LIST:
        sortOrder = currentPrefix + ".namespace";
        break;
      case UriTypes.JOINED_SETTINGS_KEY:
        sortOrder = currentPrefix + ".key";
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return sortOrder;
  }
}
