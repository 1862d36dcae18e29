/*
 * Binds this activity to the settings injection namespace through the RoboActivity base.
 */
package com.amazon.device.settings;

import com.amazon.roboguice.activity.RoboActivity;

public class SettingsActivity extends RoboActivity {
    public SettingsActivity() {
        super(SettingsGuiceHelper.NAMESPACE);
    }
}
