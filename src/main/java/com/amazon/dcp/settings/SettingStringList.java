package com.amazon.dcp.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A setting holding a comma separated list of strings, read through the {@link SettingsCache}.
 */
public class SettingStringList {
    private final String mKey;
    private final List<String> mDefaultValue;

    /**
     * @param key Key of the setting.
     * @param defaultValue Value returned while the setting is not set.
     */
    public SettingStringList(String key, List<String> defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /**
     * @return The setting's current items, trimmed and without empty ones, or its default value
     *         when it is not set.
     */
    public List<String> getValue() {
        String value = SettingsCache.getInstance().getValue(mKey, null);
        if (value == null) {
            return mDefaultValue;
        }
        List<String> items = new ArrayList<String>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
