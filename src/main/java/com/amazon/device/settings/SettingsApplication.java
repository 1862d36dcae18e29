/*
 * On start, initializes the framework and injects this application's fields. It then migrates
 * stored dynamic configuration, installs a preference-backed store as the dynamic-configuration
 * storage and starts metrics.
 */
package com.amazon.device.settings;

import android.app.Application;

import com.AmazonDevice.Common.DynamicConfigInvalidException;
import com.AmazonDevice.Common.DynamicConfiguration;
import com.google.inject.Inject;
import com.amazon.dcp.framework.DCPLog;
import com.amazon.dcp.framework.FrameworkInit;

public class SettingsApplication extends Application {
    private static final FrameworkInit FRAMEWORK_INIT = new FrameworkInit();

    @Inject
    DCPLog mLog;

    @Override
    public void onCreate() {
        FRAMEWORK_INIT.onCreate(this);
        // Runs before setUpDynamicConfig so that mLog is set when a migration failure is logged.
        SettingsGuiceHelper.injectMembers(this, this);
        setUpDynamicConfig();
    }

    private void setUpDynamicConfig() {
        // Migration runs before the new storage is installed; if it fails, the failure is logged
        // and startup continues.
        this.migrateDynamicConfig();
        DynamicConfiguration.setStorage(new DynamicConfigPreferences(this));
        SettingsMetrics.init(this);
    }

    private void migrateDynamicConfig() {
        try {
            new DynamicConfigMigrator(this).migrate();
        } catch (DynamicConfigInvalidException e) {
            mLog.e(e, "DynamicConfigMigration failed");
        }
    }
}
