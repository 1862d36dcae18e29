package com.amazon.dcp.settings;

/**
 * A String setting, read through the {@link SettingsCache}.
 */
public class SettingString {
    private final String mKey;
    private final String mDefaultValue;

    /**
     * @param key Key of the setting.
     * @param defaultValue Value returned while the setting is not set.
     */
    public SettingString(String key, String defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * @return The setting's current value, or its default value when it is not set.
     */
    public String getValue() {
        return SettingsCache.getInstance().getValue(mKey, mDefaultValue);
    }
}
