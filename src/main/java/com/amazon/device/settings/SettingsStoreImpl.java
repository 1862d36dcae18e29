/*
 * Brings the settings content provider in line with a freshly fetched namespace to key to value
 * map. storeSettings reads the current rows from the dynamic-values URI and has SettingsHelper
 * compare them with the remote map. One result becomes insert operations and the other becomes
 * delete operations, all applied as a single batch against the values authority. The group version
 * from the response is saved only after that batch succeeds.
 */
package com.amazon.device.settings;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.settings.SettingsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsStoreImpl implements SettingsStore {

    @Inject private ContentResolver mResolver;
    @Inject private PersistentStateStorage mStateStorage;
    @Inject private DCPLog mLog;

    /**
     * Used by readDynamicSettings; readSettingsFromCursor looks columns up by name, so their order
     * here does not matter.
     */
    private final String[] mProjection = { "namespace", "key", "value" };

    @Override
    public void storeSettings(Map<String, Map<String, String>> remoteSettings)
        throws SettingsException {
        // Popped in finally, so the tag is removed even when reading or applying the batch throws.
        mLog.pushTag("Store");

        try {
            // A failed read throws here, before any operation is built or applied.
            Map<String, Map<String, String>> dynamicSettings = readDynamicSettings();

            Map<String, Map<String, String>> settingsToAddOrModify =
                SettingsHelper.getFullDifference(remoteSettings, dynamicSettings);

            Map<String, Set<String>> settingsToDelete =
                SettingsHelper.getNamespaceKeyDifference(dynamicSettings, remoteSettings);

            ArrayList<ContentProviderOperation> operations =
                new ArrayList<ContentProviderOperation>();
            operations.addAll(generateInserts(settingsToAddOrModify));
            operations.addAll(generateDeletes(settingsToDelete));

            // If this throws, storeGroupVersionInfo is skipped, so the saved group version stays
            // unchanged.
            execute(operations);

            storeGroupVersionInfo(remoteSettings);
        } finally {
            mLog.popTag("Store");
        }
    }

    /**
     * An empty list skips applyBatch entirely. Both checked failures are wrapped in
     * SettingsException, so callers handle a single exception type.
     */
    private void execute(ArrayList<ContentProviderOperation> operations)
        throws SettingsException {
        if (operations.isEmpty()) {
            mLog.i("No changes to process");
        } else {
            try {
                mResolver.applyBatch(SettingsContract.VALUES_CONTENT_URI.getAuthority(),
                    operations);
            } catch (RemoteException e) {
                throw new SettingsException("Exception", e);
            } catch (OperationApplicationException e) {
                throw new SettingsException("Exception", e);
            }
        }
    }

    /**
     * Builds one delete per key, addressed as VALUES_CONTENT_URI plus the namespace and key as
     * path segments. Example: namespace "ns" and key "k" give VALUES_CONTENT_URI/ns/k.
     */
    private List<ContentProviderOperation> generateDeletes(Map<String, Set<String>> toDelete) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Map.Entry<String, Set<String>> entry : toDelete.entrySet()) {
            for (String key : entry.getValue()) {
                ops.add(ContentProviderOperation
                    .newDelete(
                        Uri.withAppendedPath(Uri.withAppendedPath(
                            SettingsContract.VALUES_CONTENT_URI, entry.getKey()), key)).build());
            }
        }
        return ops;
    }

    /**
     * Builds one insert per key carrying all three columns. Keys that already exist are also sent
     * as inserts, so the provider decides how an existing row is replaced.
     */
    private List<ContentProviderOperation> generateInserts(Map<String, Map<String, String>> insert) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (Map.Entry<String, Map<String, String>> entry : insert.entrySet()) {
            for (Map.Entry<String, String> keyValue : entry.getValue().entrySet()) {
                ContentValues values = new ContentValues();
                values.put("namespace", entry.getKey());
                values.put("key", keyValue.getKey());
                values.put("value", keyValue.getValue());
                ops.add(ContentProviderOperation.newInsert(SettingsContract.VALUES_CONTENT_URI)
                    .withValues(values).build());
            }
        }
        return ops;
    }

    /**
     * The cursor is closed in finally even when reading throws. A null cursor is passed on so that
     * readSettingsFromCursor can report it.
     */
    private Map<String, Map<String, String>> readDynamicSettings() throws SettingsException {
        Cursor cursor =
            mResolver.query(SettingsContract.DYNAMIC_VALUES_CONTENT_URI, mProjection, null, null,
                null);
        try {
            return readSettingsFromCursor(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Map<String, Map<String, String>> readSettingsFromCursor(Cursor cursor)
        throws SettingsException {
        // A null cursor from the query ends storeSettings with SettingsException before any write.
        if ((null == cursor) || (cursor.getColumnNames() == null)) {
            throw new SettingsException("Failed to obtain DCP settings");
        }

        Map<String, Map<String, String>> settings = new HashMap<String, Map<String, String>>();
        int namespaceIndex = cursor.getColumnIndex("namespace");
        int keyIndex = cursor.getColumnIndex("key");
        int valueIndex = cursor.getColumnIndex("value");

        while (cursor.moveToNext()) {
            String namespace = cursor.getString(namespaceIndex);
            String key = cursor.getString(keyIndex);
            String value = cursor.getString(valueIndex);

            // Groups rows by namespace, creating each inner map on first sight; if a namespace and
            // key pair appears twice, the later row's value wins.
            Map<String, String> keyValueMap = settings.get(namespace);
            if (keyValueMap == null) {
                keyValueMap = new HashMap<String, String>();
                settings.put(namespace, keyValueMap);
            }
            keyValueMap.put(key, value);
        }
        return settings;
    }

    /**
     * The group version comes from key "settingsMap" in namespace "DPRsmService". If it is
     * missing, an error is logged and the method returns normally, so storeSettings still
     * succeeds.
     */
    private void storeGroupVersionInfo(Map<String, Map<String, String>> remoteSettings) {

        Map<String, String> map = remoteSettings.get("DPRsmService");
        if (map != null) {
            String groupVersion = map.get("settingsMap");
            if (groupVersion != null) {
                mStateStorage.setGroupVersion(groupVersion);
                return;
            }
        }

        mLog.e("Settings response does not contain group version information");
    }
}
