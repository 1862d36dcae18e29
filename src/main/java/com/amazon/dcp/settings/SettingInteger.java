package com.amazon.dcp.settings;

/**
 * An integer setting, read through the {@link SettingsCache}.
 */
public class SettingInteger {
    private final String mKey;
    private final int mDefaultValue;

    /**
     * @param key Key of the setting.
     * @param defaultValue Value returned while the setting is not set.
     */
    public SettingInteger(String key, int defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * @return The setting's current value, or its default value when it is not set.
     */
    public int getValue() {
        return SettingsCache.getInstance().getIntValue(mKey, mDefaultValue);
    }
}
