/*
 * Keeps the service's persistent state, a group version and two fetch timestamps, in one private
 * SharedPreferences file so it survives restarts. Reads fall back to null or PAST when a key was
 * never written.
 */
package com.amazon.device.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * This class is responsible for storing the persistent state of the service.
 */
class PersistentStateStorage {

    protected static final String SETTINGS_SHARED_PREF_NAME =
            "SettingsServerPersistentStateStoragePreferences";

    protected static final String GROUP_VERSION_KEY = "group_version";

    /**
     * Zero: returned when no time is stored, so a comparison against the current time treats it as
     * already reached.
     */
    public static final long PAST = 0L;

    private final SharedPreferences mPreferences;

    @Inject
    PersistentStateStorage(Context context) {
        this.mPreferences =
                context.getSharedPreferences(SETTINGS_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getGroupVersion() {
        return this.mPreferences.getString(GROUP_VERSION_KEY, null);
    }

    public void setGroupVersion(String groupVersion) {
        final SharedPreferences.Editor editor = this.mPreferences.edit();
        editor.putString(GROUP_VERSION_KEY, groupVersion);
        editor.apply();
    }

    public long getDesiredFetchingTime() {
        return this.mPreferences.getLong("desired_fetching_time", PAST);
    }

    public void setDesiredFetchingTime(long desiredFetchingTime) {
        setLong("desired_fetching_time", desiredFetchingTime);
    }

    public long getLastScheduledFetchTime() {
        return this.mPreferences.getLong("last_scheduled_fetch_time", PAST);
    }

    public void setLastScheduledFetchTime(long lastScheduledFetchTime) {
        setLong("last_scheduled_fetch_time", lastScheduledFetchTime);
    }

    /**
     * apply updates the in-memory values at once and writes to disk asynchronously, so a following
     * get already sees the new value.
     */
    private void setLong(String key, long value) {
        final SharedPreferences.Editor editor = this.mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
