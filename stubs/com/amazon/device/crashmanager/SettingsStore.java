/*
 * Stand-in for the crash reporting library's SettingsStore (com.amazon.device.crashmanager), the interface of the
 * bundled SharedPreferencesSettingsStore.
 */
package com.amazon.device.crashmanager;

/**
 * Persistent settings of the crash manager.
 */
interface SettingsStore {

    long getLong(SettingsKey key, long defaultValue);

    void saveLong(SettingsKey key, long value);
}
