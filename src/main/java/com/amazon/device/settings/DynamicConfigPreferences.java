package com.amazon.device.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.AmazonDevice.Common.DynamicConfigKeyValueStore;
import com.AmazonDevice.Common.DynamicConfigParser;
import com.amazon.dcp.framework.SettingsKCPSDKAdapter;
import com.amazon.dcp.settings.SettingsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DynamicConfigPreferences class communicates with SettingsProvider's ContentProvider to write
 * and store key-value string's from a remote source providing entries.
 */
public class DynamicConfigPreferences extends SettingsKCPSDKAdapter {


	/*
     * Converts "namespace/key" to a proper name/key pair For example: "folder/number" is converted
	 * to name: "folder", key: "number"
	 */
    private static final Pattern NAMESPACE_KEY_PATTERN = Pattern.compile("^([^/]+)/([^/]+)$");

    /** Application context. */
    private final Context mContext;

    /**
     * Constructor for a DynamicConfigPreferences instance.
     *
     * @param context Application context.
     */
    public DynamicConfigPreferences(final Context context) {
        super();
        mContext = context;
    }

    /**
     * Stores key-value pair of string.
     * <p/>
     * This method implements second API to write values dynamically using String.
     */
    @Override
    public void setString(final String keyName, final String keyValue)
            throws DynamicConfigInvalidException {
        final Matcher matcher = parseNamespaceAndKey(keyName);
        final String namespace = matcher.group(1);
        final String key = matcher.group(2);
        setString(namespace, key, keyValue);
    }

    private void setString(final String namespace, final String key, final String val) {
        final ContentResolver resolver = mContext.getContentResolver();
        ContentValues cv = createContentValues(namespace, key, val);
        resolver.insert(SettingsContract.VALUES_CONTENT_URI, cv);
    }

    private ContentValues createContentValues(String namespace, String key, String val) {
        final ContentValues cv = new ContentValues();
        cv.put("namespace", namespace);
        cv.put("key", key);
        cv.put("value", val);
        return cv;
    }

    private void setMultipleValues(List<ContentValues> newValuesList) {
        ContentValues[] cv = new ContentValues[newValuesList.size()];
        newValuesList.toArray(cv);
        final ContentResolver resolver = mContext.getContentResolver();
        resolver.bulkInsert(SettingsContract.VALUES_CONTENT_URI, cv);
    }

    /**
     * Stores key-value pair of int.
     * <p/>
     * This method implements second API to write values dynamically using int.
     */
    @Override
    public void setNum(final String keyName, final int keyValue)
            throws DynamicConfigInvalidException {
        setString(keyName, Integer.toString(keyValue));
    }

    /**
     * Stores key-value pair of boolean.
     * <p/>
     * This method implements second API to write values dynamically using boolean.
     */
    @Override
    public void setBool(final String keyName, final boolean keyValue)
            throws DynamicConfigInvalidException {
        setString(keyName, Boolean.toString(keyValue));
    }

    /**
     * Stores key-value pair of long.
     * <p/>
     * This method implements second API to write values dynamically using long.
     */
    public void setLong(final String keyName, final long keyValue)
            throws DynamicConfigInvalidException {
        setString(keyName, Long.toString(keyValue));
    }

    /**
     * Removes a value from storage.
     */
    @Override
    public void removeValue(final String keyName) throws DynamicConfigInvalidException {
        final Matcher matcher = parseNamespaceAndKey(keyName);
        final String namespace = matcher.group(1);
        final String key = matcher.group(2);
        final ContentResolver resolver = mContext.getContentResolver();
        final Uri toDelete = Uri.withAppendedPath(
                Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, namespace), key);
        resolver.delete(toDelete, null, null);
    }

    /**
     * Do nothing.  This isn't needed because this SettingsKCPSDKAdapter does not retain settings
     * in memory.
     */
    @Override
    public void clear() {
    }

    @SuppressWarnings("PMD.OnlyOneReturn")
    private Matcher parseNamespaceAndKey(final String keyName)
            throws DynamicConfigInvalidException {

        String parsedKey = keyName;
        if (keyName.contains("/") == false) {
            parsedKey = SettingsContract.getAppLocalNamespace(mContext) + "/" + keyName;
        }
        final Matcher matcher = NAMESPACE_KEY_PATTERN.matcher(parsedKey);
        if (matcher.matches() == false || matcher.groupCount() != 2) {
            throw new DynamicConfigInvalidException(
                    "Parsing Error, Ill-formatted namespace and key: " + parsedKey);
        }
        return matcher;
    }

    @Override
    public boolean processDynamicConfigMessage(String dynConfigMsg)
            throws DynamicConfigInvalidException {
        return processDynamicConfigMessage(dynConfigMsg, true);
    }

    public boolean processDynamicConfigMessage(String dynConfigMsg, boolean isTodoItem)
            throws DynamicConfigInvalidException {

        final DynamicConfigParser parser = new DynamicConfigParser();
        final DynamicConfigKeyValueStore store = parser.parse(dynConfigMsg);
        return storeSettings(store, isTodoItem);
    }

    public boolean processDynamicConfigMessage(String[] dynConfigMsg, boolean isTodoItem)
            throws DynamicConfigInvalidException {

        final DynamicConfigParser parser = new DynamicConfigParser();
        final DynamicConfigKeyValueStore store = parser.parse(dynConfigMsg);
        return storeSettings(store, isTodoItem);
    }

    @SuppressWarnings("PMD.OnlyOneReturn")
    private boolean storeSettings(DynamicConfigKeyValueStore store, boolean isTodoItem)
            throws DynamicConfigInvalidException {
        ArrayList<ContentValues> newValuesList = new ArrayList<ContentValues>();
        for (int keyIterator = 0; keyIterator < store.getNumKeys(); keyIterator++) {
            final String storedKey = store.getKey(keyIterator);
            final String storedValue = store.getValue(keyIterator);
            final Matcher nameAndKeyFromEntry = parseNamespaceAndKey(storedKey);
            final String namespace = nameAndKeyFromEntry.group(1);
            final String key = nameAndKeyFromEntry.group(2);
            newValuesList.add(createContentValues(namespace, key, storedValue));
            if (isTodoItem) {
                final int settingSize = (storedKey + "=" + storedValue).getBytes().length;
                SettingsMetrics.reportSettingsDownloaded(settingSize, namespace);
            }
        }
        setMultipleValues(newValuesList);
        return true;
    }
}
