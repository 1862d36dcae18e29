/*
 * Base receiver that ties its subclasses' injection to the settings namespace.
 */
package com.amazon.device.settings;

import com.amazon.roboguice.receiver.RoboBroadcastReceiver;

public class SettingsBroadcastReceiver extends RoboBroadcastReceiver {
    protected SettingsBroadcastReceiver() {
        super(SettingsGuiceHelper.NAMESPACE);
    }
}
