/*
 * Abstract base binding settings intent services to the settings injection namespace, with a
 * caller-chosen name.
 */
package com.amazon.device.settings;

import com.amazon.roboguice.service.RoboIntentService;

public abstract class SettingsIntentService extends RoboIntentService {
    protected SettingsIntentService(String name) {
        super(name, SettingsGuiceHelper.NAMESPACE);
    }
}
