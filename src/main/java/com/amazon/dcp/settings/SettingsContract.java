package com.amazon.dcp.settings;

import android.content.Context;
import android.net.Uri;

/**
 * Contract of the settings content provider: its URIs and the broadcast it sends.
 * <p/>
 * Every table row has the columns "namespace", "key" and "value". A namespace is the package name
 * of the application owning the settings, or "-device-" for the settings shared by the device.
 */
public final class SettingsContract {

    /** Authority of the settings content provider. */
    public static final String AUTHORITY = "com.amazon.dcp.settings";

    /**
     * All settings. Insert and bulk insert rows here; append a namespace to query it, and a
     * namespace and a key to query or delete one setting.
     */
    public static final Uri VALUES_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/values");

    /** The settings stored by this provider only, without the device defaults. */
    public static final Uri DYNAMIC_VALUES_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/dynamic_values");

    /** The distinct namespaces. */
    public static final Uri NAMESPACE_LIST_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/namespaces");

    /**
     * Append a namespace to query its settings joined on namespace and key with the device defaults.
     * Observers of this URI hear of every change.
     */
    public static final Uri VALUES_CONTENT_JOIN_URI =
            Uri.parse("content://" + AUTHORITY + "/joined_values");

    /**
     * Broadcast after settings changed, to registered receivers only, with the namespace's
     * {@link #VALUES_CONTENT_URI} as data.
     */
    public static final String ACTION_SETTINGS_UPDATED =
            "com.amazon.dcp.settings.action.ACTION_SETTINGS_UPDATED";

    /**
     * @param context Context of the application.
     * @return The namespace holding the application's own settings: its package name.
     */
    public static String getAppLocalNamespace(Context context) {
        return context.getPackageName();
    }

    private SettingsContract() {
    }
}
