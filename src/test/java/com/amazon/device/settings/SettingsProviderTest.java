/*
 * Exercises the settings provider through the application's ContentResolver. It covers inserts,
 * bulk inserts, batches and deletes on the values URI, and queries on the namespace, key, dynamic,
 * namespace list and joined URIs. It also checks which URIs and arguments the provider refuses,
 * and that a bad row or a failed step leaves its whole batch unstored. It checks that a caller
 * without write permission reads only its own package namespace and "-device-". Finally, it checks
 * how settings join a device defaults database that DefaultsProvider points at. The rows and
 * column helpers copy query results into lists, so order is part of each assertion.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static com.amazon.device.settings.SettingsManageHelper.getContentValues;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.dcp.settings.SettingsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The settings provider as apps reach it, through the ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mApp.getContentResolver();

    @Test
    public void storesQueriesAndDeletesSettings() throws Exception {
        // insert returns the values URI extended by namespace and key, the same URI that values()
        // builds.
        assertEquals(values("ns.one", "a"),
                mResolver.insert(SettingsContract.VALUES_CONTENT_URI, getContentValues("ns.one", "a", "1")));

        // bulkInsert returns the number of rows stored, three here.
        assertEquals(3, mResolver.bulkInsert(SettingsContract.VALUES_CONTENT_URI, new ContentValues[] {
                getContentValues("ns.two", "b", "2"), getContentValues("ns.two", "c", "3"),
                getContentValues("ns.two", "e", "5")}));
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(SettingsContract.VALUES_CONTENT_URI)
                .withValues(getContentValues("ns.one", "d", "4")).build());
        ops.add(ContentProviderOperation.newDelete(values("ns.two", "b")).build());
        // The batch adds "d" to ns.one and deletes "b" from ns.two. The delete below removes "a",
        // leaving ns.one with d and ns.two with c and e.
        mResolver.applyBatch(SettingsContract.AUTHORITY, ops);
        assertEquals(1, mResolver.delete(values("ns.one", "a"), null, null));

        assertEquals(Arrays.asList("d=4"), rows(Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, "ns.one")));
        assertEquals(Arrays.asList("c=3"), rows(values("ns.two", "c")));
        // The dynamic values URI lists settings across all namespaces; here c, e and d come back
        // in the order they were inserted.
        assertEquals(Arrays.asList("c=3", "e=5", "d=4"), rows(SettingsContract.DYNAMIC_VALUES_CONTENT_URI));
        // Each namespace is listed once, however many keys it holds.
        assertEquals(Arrays.asList("ns.one", "ns.two"), column(SettingsContract.NAMESPACE_LIST_CONTENT_URI, "namespace"));
        // The joined URI names its key column settingKey.
        assertEquals(Arrays.asList("c", "e"), column(joined("ns.two"), "settingKey"));

        // Each write told of the namespaces it changed.
        List<String> updated = new ArrayList<String>();
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (SettingsContract.ACTION_SETTINGS_UPDATED.equals(intent.getAction())) {
                updated.add(intent.getData().getLastPathSegment());
            }
        }
        // Sorted so that broadcast order does not matter. ns.one is told three times (the insert,
        // the batch and the delete) and ns.two twice (the bulk insert and the batch), so a batch
        // broadcasts each namespace it changed.
        Collections.sort(updated);
        assertEquals(Arrays.asList("ns.one", "ns.one", "ns.one", "ns.two", "ns.two"), updated);
    }

    @Test
    public void refusesUriKindsAndArgumentsItDoesNotServe() {
        Uri namespace = Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, "ns");
        // An unknown path is an illegal argument. The namespace URI takes no insert, delete and
        // query take no selection, and update is not served at all.
        expect(IllegalArgumentException.class, () -> mResolver.query(
                Uri.parse("content://" + SettingsContract.AUTHORITY + "/other"), null, null, null, null));
        ContentValues row = getContentValues("ns", "k", "v");
        expect(UnsupportedOperationException.class, () -> mResolver.insert(namespace, row));
        expect(UnsupportedOperationException.class, () -> mResolver.delete(values("ns", "k"), "key = ?", new String[] {"k"}));
        expect(UnsupportedOperationException.class, () -> mResolver.query(namespace, null, "key = ?", new String[] {"k"}, null));
        expect(UnsupportedOperationException.class, () -> mResolver.update(values("ns", "k"), row, null, null));
    }

    @Test
    public void refusesIncompleteOrExcessValuesAndRollsBackTheirBatch() throws Exception {
        ContentValues extra = getContentValues("ns", "k", "v");
        // An unknown column and a null value are each refused. The good row before them in the
        // same bulk insert is not stored either, as the final empty query shows.
        extra.put("owner", "me");
        ContentValues noValue = getContentValues("ns", "k", "v");
        noValue.putNull("value");
        for (ContentValues bad : Arrays.asList(extra, noValue)) {
            expect(IllegalArgumentException.class, () -> mResolver.bulkInsert(SettingsContract.VALUES_CONTENT_URI,
                    new ContentValues[] {getContentValues("ns", "good", "1"), bad}));
        }
        // A batch whose later operation fails stores none of it.
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        batch.add(ContentProviderOperation.newInsert(SettingsContract.VALUES_CONTENT_URI)
                .withValues(getContentValues("ns", "good", "1")).build());
        // Expecting one deleted row from a missing key makes the batch fail with
        // OperationApplicationException, so the insert before it must not remain.
        batch.add(ContentProviderOperation.newDelete(values("ns", "missing")).withExpectedCount(1).build());
        try {
            mResolver.applyBatch(SettingsContract.AUTHORITY, batch);
            fail("expected OperationApplicationException");
        } catch (OperationApplicationException expected) {
        }
        assertEquals(Arrays.asList(), rows(SettingsContract.DYNAMIC_VALUES_CONTENT_URI));
    }

    @Test
    public void letsACallerWithoutWritePermissionReadOnlyItsOwnAndTheDeviceNamespace() {
        Helpers.put("com.example.caller", "k", "mine");
        Helpers.put("-device-", "k", "shared");
        Helpers.put("com.example.other", "k", "theirs");
        // Uid 12345 belongs only to "com.example.caller", and the provider sees it as the calling
        // uid, so access is judged by that package.
        shadowOf(mApp.getPackageManager()).setPackagesForUid(12345, "com.example.caller");
        ShadowBinder.setCallingUid(12345);

        assertEquals(Arrays.asList("k=mine"), rows(Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, "com.example.caller")));
        assertEquals(Arrays.asList("k=mine"), rows(values("com.example.caller", "k")));
        assertEquals(Arrays.asList("k=shared"), rows(Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, "-device-")));
        // Another package's namespace, a key under another namespace even when it is named like
        // the caller's package, and the unscoped values URI all throw SecurityException.
        expect(SecurityException.class, () -> rows(Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, "com.example.other")));
        expect(SecurityException.class, () -> rows(values("com.example.other", "com.example.caller")));
        expect(SecurityException.class, () -> rows(SettingsContract.VALUES_CONTENT_URI));
    }

    @Test
    public void joinsSettingsWithTheDeviceDefaultsOfTheirNamespace() {
        File defaults = new File(mApp.getCacheDir(), "defaults.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(defaults, null);
        db.execSQL(SettingsProvider.CREATE_TABLE_SETTINGS);
        // ns has defaults for shape and size. weight has a default only in "-device-", not in ns.
        db.execSQL("INSERT INTO settings VALUES ('ns', 'shape', 'round'), ('ns', 'size', 'small'), ('-device-', 'weight', '1')");
        db.close();
        // Installed as Android installs an app's own provider: with the Application as its context.
        DefaultsProvider provider = new DefaultsProvider();
        // getDefaultsDbPath is overridden to return this path, so the provider opens the file
        // built above.
        provider.mPath = defaults.getPath();
        ProviderInfo info = new ProviderInfo();
        info.authority = SettingsContract.AUTHORITY;
        provider.attachInfo(mApp, info);
        // Registered under the authority, so queries through mResolver reach this instance.
        ShadowContentResolver.registerProviderInternal(SettingsContract.AUTHORITY, provider);
        Helpers.put("ns", "size", "large");
        Helpers.put("ns", "weight", "9");

        // Each joined row gives a key in sort_order with its default and its setting, null where
        // one is missing. shape has no setting, and weight in ns has no default because the
        // "-device-" default is not joined in.
        Cursor cursor = mResolver.query(joined("ns"), null, null, null, null);
        List<String> joined = new ArrayList<String>();
        while (cursor.moveToNext()) {
            joined.add(cursor.getString(cursor.getColumnIndex("sort_order")) + ": default "
                    + cursor.getString(cursor.getColumnIndex("defaultValue")) + ", setting "
                    + cursor.getString(cursor.getColumnIndex("settingValue")));
        }
        cursor.close();
        assertEquals(Arrays.asList("shape: default round, setting null", "size: default small, setting large",
                "weight: default null, setting 9"), joined);
        // Defaults come first, so that a reader taking the last value of a key gets the setting.
        assertEquals(Arrays.asList("shape=round", "size=small", "size=large", "weight=9"),
                rows(Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, "ns")));
        // The dynamic values URI shows only settings, never defaults, while the namespace list
        // takes namespaces from both, so "-device-" appears.
        assertEquals(Arrays.asList("size=large", "weight=9"), rows(SettingsContract.DYNAMIC_VALUES_CONTENT_URI));
        assertEquals(Arrays.asList("-device-", "ns"), column(SettingsContract.NAMESPACE_LIST_CONTENT_URI, "namespace"));
    }

    /** The settings provider with the device defaults database at a path of the test's choosing. */
    static class DefaultsProvider extends SettingsProvider {
        /**
         * Package-private so that tests in this package, the manage screen test included, can set
         * it before attachInfo.
         */
        String mPath;

        @Override
        String getDefaultsDbPath() {
            return mPath;
        }
    }

    private static Uri values(String namespace, String key) {
        return SettingsContract.VALUES_CONTENT_URI.buildUpon().appendPath(namespace).appendPath(key).build();
    }

    private static Uri joined(String namespace) {
        return Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_JOIN_URI, namespace);
    }

    /**
     * Reads the key and value columns in cursor order as "key=value" strings.
     */
    private List<String> rows(Uri uri) {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = mResolver.query(uri, new String[] {"key", "value"}, null, null, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "=" + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    private List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = mResolver.query(uri, new String[] {column}, null, null, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        }
        cursor.close();
        return values;
    }

    /**
     * Requires the exact exception class, so a subclass fails. When nothing is thrown, fail raises
     * an AssertionError, which is not an Exception, so it escapes the catch and fails the test.
     */
    private static void expect(Class<? extends Exception> expected, Runnable call) {
        try {
            call.run();
            fail("expected " + expected.getSimpleName());
        } catch (Exception e) {
            assertEquals(expected, e.getClass());
        }
    }
}
