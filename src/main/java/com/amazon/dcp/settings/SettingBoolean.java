package com.amazon.dcp.settings;

/**
 * A boolean setting, read through the {@link SettingsCache}.
 */
public class SettingBoolean {
    private final String mKey;
    private final boolean mDefaultValue;

    /**
     * @param key Key of the setting.
     * @param defaultValue Value returned while the setting is not set.
     */
    public SettingBoolean(String key, boolean defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * @return The setting's current value, or its default value when it is not set.
     */
    public boolean getValue() {
        return SettingsCache.getInstance().getBooleanValue(mKey, mDefaultValue);
    }
}
