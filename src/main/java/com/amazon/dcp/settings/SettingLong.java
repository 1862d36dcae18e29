package com.amazon.dcp.settings;

/**
 * A long integer setting, read through the {@link SettingsCache}.
 */
public class SettingLong {
    private final String mKey;
    private final long mDefaultValue;

    /**
     * @param key Key of the setting.
     * @param defaultValue Value returned while the setting is not set.
     */
    public SettingLong(String key, long defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * @return The setting's current value, or its default value when it is not set.
     */
    public long getValue() {
        return SettingsCache.getInstance().getLongValue(mKey, mDefaultValue);
    }
}
