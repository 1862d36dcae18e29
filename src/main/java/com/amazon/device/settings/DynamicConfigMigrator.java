package com.amazon.device.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.amazon.dcp.framework.FileHelpers;

import java.io.File;
import java.util.Map;

public class DynamicConfigMigrator {

    private static final String TAG = DynamicConfigMigrator.class.getName();

    private final Context mContext;
    private DynamicConfigPreferences mPrefs;
    private String mOldDynamicConfigSharedPrefsName = "dynamic_config";

    /**
     * Create a new dynamic config migration object.
     * @param context to be used for accessing shared preferences.
     */
    public DynamicConfigMigrator(Context context) {
        mContext = context;
        mPrefs = new DynamicConfigPreferences(mContext);
    }

    /**
     * Setter for the {@link DynamicConfigPreferences} that migrated settings are written to.
     * @param prefs the preferences to migrate into.
     */
    void setDynamicConfigPreferences(DynamicConfigPreferences prefs) {
        mPrefs = prefs;
    }

    /**
     * Setter for the previous SharedPrefs name used for dynamic config.
     * @param name the old shared preferences name.
     */
    void setOldDynamicConfigSharedPrefsName(String name) {
        mOldDynamicConfigSharedPrefsName = name;
    }

    /**
     * Trigger migration, if necessary for dynamic config.
     * @throws DynamicConfigInvalidException if fails to migrate a setting.
     */
    public void migrate() throws DynamicConfigInvalidException {
        doDynamicConfigMigration();
    }

    private void doDynamicConfigMigration() throws DynamicConfigInvalidException {
        if (sharedPreferencesExists(mOldDynamicConfigSharedPrefsName)) {
            Log.i(TAG, "Starting migration of dynamic configuration to new settings model");
            SharedPreferences legacyPrefs =
                    mContext.getSharedPreferences(mOldDynamicConfigSharedPrefsName, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : legacyPrefs.getAll().entrySet()) {
                final Object entryObject = entry.getValue();

                if (entryObject instanceof Long) {
                    mPrefs.setLong(entry.getKey(), (Long) entryObject);
                } else if (entryObject instanceof Boolean) {
                    mPrefs.setBool(entry.getKey(), (Boolean) entryObject);
                } else if (entryObject instanceof Integer) {
                    mPrefs.setNum(entry.getKey(), (Integer) entryObject);
                } else {
                    mPrefs.setString(entry.getKey(), entryObject.toString());
                }
            }
            deleteSharedPreferences(mOldDynamicConfigSharedPrefsName);
            Log.i(TAG, "Done Migrating Dynamic Config to new model.");
        }
    }

    /**
     * Returns whether or not the shared preferences file exists.
     */
    private boolean sharedPreferencesExists(String sharedPreferencesName) {
        final File sharedPrefsFile = getSharedPrefsFile(sharedPreferencesName);
        return sharedPrefsFile.exists();
    }

    /**
     * Delete shared preferences file.
     */
    private void deleteSharedPreferences(String sharedPreferencesName) {
        final File sharedPrefsFile = getSharedPrefsFile(sharedPreferencesName);
        if (!sharedPrefsFile.delete()) {
            Log.e(TAG, "Could not delete shared preferences file " + sharedPreferencesName);
        }
    }


    File getSharedPrefsFile(String sharedPreferencesName) {
        return FileHelpers.getSharedPrefsFile(mContext, sharedPreferencesName);
    }
}
