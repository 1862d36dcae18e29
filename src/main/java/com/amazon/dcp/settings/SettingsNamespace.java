package com.amazon.dcp.settings;

import android.content.Context;

/**
 * The namespaces whose settings an application reads.
 */
public enum SettingsNamespace {
    /** The application's own settings. */
    AppLocal,
    /** The settings shared by all applications on the device. */
    DeviceGlobal;

    /**
     * @param context Context of the application.
     * @return The namespace's name in the settings provider.
     */
    String getNamespace(Context context) {
        return (this == AppLocal) ? SettingsContract.getAppLocalNamespace(context) : "-device-";
    }
}
