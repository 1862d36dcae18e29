/*
 * Shows the current settings as an editable preference screen backed by a private
 * SharedPreferences file named "temp". In onCreate, the AppLocal and DeviceGlobal settings from
 * SettingsCache are copied into that file, the PreferenceManager is pointed at it, and the XML
 * resource named dynamic_config_preferences is inflated. On every pause, each entry in "temp" is
 * written back as a string through DynamicConfigPreferences.
 */
package com.amazon.device.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.dcp.settings.SettingsNamespace;

import java.util.Map;

public class DynamicConfigPreferenceActivity extends PreferenceActivity {

    private static final String TAG = DynamicConfigPreferenceActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills "temp" before the preferences are inflated from it, so the screen opens showing
        // the cached values.
        createPrefsFromSettingsCache();

        PreferenceManager localPrefManager = getPreferenceManager();
        // Must match the "temp" name used in createPrefsFromSettingsCache and
        // updateSettingsFromPrefs, or the screen would edit a different file.
        localPrefManager.setSharedPreferencesName("temp");
        localPrefManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

        int resourceID = getResourceId();
        // getIdentifier returns 0 when no such XML resource exists in this package.
        if (resourceID == 0) {
            Log.e(TAG, "dynamic_config_preferences resource not found. Can not open DCP preference");
        } else {
            addPreferencesFromResource(resourceID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // If setString throws, the loop stops, so entries after the failing one are not
            // written; the error is only logged.
            updateSettingsFromPrefs();
        } catch (DynamicConfigInvalidException e) {
            Log.e(TAG, "Update Setting from DCP Preferences failed because " + e.getMessage());
        }
    }

    private int getResourceId() {
        return getResources().getIdentifier("dynamic_config_preferences", "xml",
                this.getPackageName());
    }

    private void createPrefsFromSettingsCache() {
        final SettingsCache cache = SettingsCache.getInstance();
        final SharedPreferences.Editor preferences = getSharedPreferences("temp", MODE_PRIVATE).edit();
        // Clearing first removes entries left from an earlier session that are no longer in the
        // cache.
        preferences.clear();

        writeNamespaceToPrefs("", cache.getSettings(SettingsNamespace.AppLocal), preferences);
        writeNamespaceToPrefs("-device-", cache.getSettings(SettingsNamespace.DeviceGlobal), preferences);

        // commit() writes synchronously, so the file is complete before the screen reads it.
        preferences.commit();
    }

    private void writeNamespaceToPrefs(final String namespace, final Map<String, String> settings,
                                       final SharedPreferences.Editor preferences) {
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            String key;
            // An AppLocal setting "a" is stored as key "a", while a DeviceGlobal setting "b"
            // becomes "-device-/b".
            if (namespace.isEmpty()) {
                key = setting.getKey();
                preferences.putString(key, setting.getValue());
            }
            else {
                key = String.format("%s/%s", namespace, setting.getKey());
                preferences.putString(key, setting.getValue());
            }
        }
    }

    private void updateSettingsFromPrefs() throws DynamicConfigInvalidException {
        final SharedPreferences tempPrefs = getSharedPreferences("temp", Context.MODE_PRIVATE);
        final DynamicConfigPreferences prefs = new DynamicConfigPreferences(this);
        for (final Map.Entry<String, ?> setting : tempPrefs.getAll().entrySet()) {
            // The cast requires every entry in "temp" to be a String, which is how
            // writeNamespaceToPrefs stores them.
            prefs.setString(setting.getKey(), (String)setting.getValue());
        }
    }
}
