/*
 * Abstract base that makes settings content providers inject from the settings namespace.
 */
package com.amazon.device.settings;

import com.amazon.roboguice.content.RoboContentProvider;

public abstract class SettingsContentProvider extends RoboContentProvider {
    protected SettingsContentProvider() {
        super(SettingsGuiceHelper.NAMESPACE);
    }
}
