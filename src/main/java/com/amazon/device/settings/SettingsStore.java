/*
 * Persists a namespace to key to value settings map, reporting failures as SettingsException.
 */
package com.amazon.device.settings;

import java.util.Map;

public interface SettingsStore {
    void storeSettings(Map<String, Map<String, String>> remoteSettings) throws SettingsException;
}
