package com.amazon.dcp.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process wide cache of the application's settings, read from the settings provider.
 * <p/>
 * A key is looked up in the application's own namespace first, then in the device namespace.
 * The cache is read when first needed and read again after the provider broadcasts
 * {@link SettingsContract#ACTION_SETTINGS_UPDATED}; the listeners are then told.
 */
public final class SettingsCache {
    private static final String TAG = SettingsCache.class.getName();

    private static final SettingsCache INSTANCE = new SettingsCache();

    /**
     * Listener told when the settings may have changed.
     */
    public interface IListener {
        void onCacheUpdated();
    }

    private final List<IListener> mListeners = new CopyOnWriteArrayList<IListener>();

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidate();
            for (IListener listener : mListeners) {
                listener.onCacheUpdated();
            }
        }
    };

    private Context mContext;
    private Map<SettingsNamespace, Map<String, String>> mSettings;
    // Counts invalidations, so that a read overtaken by an update is not kept.
    private int mGeneration;

    private SettingsCache() {
    }

    public static SettingsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the context the settings are read with and starts listening for their updates.
     *
     * @param context Any context of the application.
     */
    public static void setContext(Context context) {
        INSTANCE.attach(context.getApplicationContext());
    }

    /**
     * Reads the settings now if they have not been read yet.
     */
    public static void waitForInitialSync() {
        INSTANCE.getSettings();
    }

    private void attach(Context context) {
        synchronized (this) {
            if (context == mContext) {
                return;
            }
            mContext = context;
        }
        invalidate();
        IntentFilter filter = new IntentFilter(SettingsContract.ACTION_SETTINGS_UPDATED);
        filter.addDataScheme("content");
        filter.addDataAuthority(SettingsContract.AUTHORITY, null);
        context.registerReceiver(mUpdateReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    private synchronized void invalidate() {
        mSettings = null;
        mGeneration++;
    }

    public void addListener(IListener listener) {
        mListeners.add(listener);
    }

    /**
     * @param namespace The namespace to return.
     * @return The settings of the namespace, by key.
     */
    public Map<String, String> getSettings(SettingsNamespace namespace) {
        return Collections.unmodifiableMap(getSettings().get(namespace));
    }

    public String getValue(String key, String defaultValue) {
        Map<SettingsNamespace, Map<String, String>> settings = getSettings();
        String value = settings.get(SettingsNamespace.AppLocal).get(key);
        if (value == null) {
            value = settings.get(SettingsNamespace.DeviceGlobal).get(key);
        }
        return (value == null) ? defaultValue : value;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getValue(key, null);
        return (value == null) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getIntValue(String key, int defaultValue) {
        String value = getValue(key, null);
        try {
            return (value == null) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, String.format("Setting %s is not an integer: %s", key, value));
            return defaultValue;
        }
    }

    public long getLongValue(String key, long defaultValue) {
        String value = getValue(key, null);
        try {
            return (value == null) ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, String.format("Setting %s is not a long: %s", key, value));
            return defaultValue;
        }
    }

    /**
     * Returns the cached settings, reading them from the provider when needed. The provider is
     * queried outside the lock so that it may itself read settings.
     */
    private Map<SettingsNamespace, Map<String, String>> getSettings() {
        Context context;
        int generation;
        synchronized (this) {
            if (mSettings != null) {
                return mSettings;
            }
            context = mContext;
            generation = mGeneration;
        }

        Map<SettingsNamespace, Map<String, String>> settings =
                new EnumMap<SettingsNamespace, Map<String, String>>(SettingsNamespace.class);
        boolean complete = (context != null);
        for (SettingsNamespace namespace : SettingsNamespace.values()) {
            Map<String, String> values = new HashMap<String, String>();
            if (context != null) {
                complete &= readNamespace(context, namespace.getNamespace(context), values);
            }
            settings.put(namespace, values);
        }

        synchronized (this) {
            // A namespace the provider could not be asked for is asked for again next time.
            if (complete && generation == mGeneration) {
                mSettings = settings;
            }
        }
        return settings;
    }

    private boolean readNamespace(Context context, String namespace, Map<String, String> values) {
        Uri uri = Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, namespace);
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "key", "value" },
                null, null, null);
        if (cursor == null) {
            Log.w(TAG, String.format("Settings of %s could not be read.", namespace));
            return false;
        }
        try {
            // Device defaults come first, so the provider's own values replace them.
            while (cursor.moveToNext()) {
                values.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return true;
    }
}
