/*
 * Stores long settings in Android SharedPreferences, using the string form of each SettingsKey as
 * the preference key, so a read and a write of the same key meet on the same entry.
 */
package com.amazon.device.crashmanager;

import android.content.SharedPreferences;

/**
 * The shared preferences backed implementation of SettingsStore.
 */
class SharedPreferencesSettingsStore implements SettingsStore {
    SharedPreferences mSharedPreferences;

    /**
     * Constructor.
     *
     * @param sharedPreferences preference storage.
     */
    public SharedPreferencesSettingsStore(SharedPreferences sharedPreferences) {
        // Rejected here so that getLong and saveLong can use the field without a null check.
        if (sharedPreferences == null) {
            throw new IllegalArgumentException("SharedPreferences can not be null");
        }

        mSharedPreferences = sharedPreferences;
    }

    @Override
    public long getLong(SettingsKey key, long defaultValue) {
        return mSharedPreferences.getLong(key.toString(), defaultValue);
    }

    @Override
    public void saveLong(SettingsKey key, long value) {
        // apply() updates the in-memory values at once, so a later getLong sees the value, but it
        // writes to disk asynchronously and reports no failure.
        mSharedPreferences.edit().putLong(key.toString(), value).apply();
    }
}
