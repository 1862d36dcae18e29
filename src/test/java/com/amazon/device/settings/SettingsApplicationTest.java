/*
 * Starts the app through test subclasses of SettingsApplication. Each one writes a legacy
 * "dynamic_config" shared preferences file before the real onCreate runs. On a clean upgrade, the
 * entries must appear in the settings provider and the file must be gone. When an entry is
 * rejected, the app must still start and must leave the file in place. The class-level @Config
 * picks the upgraded app, and one test overrides it.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.dcp.framework.FileHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsApplicationTest.UpgradedApplication.class)
public class SettingsApplicationTest {

    /** The app started on a device where its older version left its dynamic configuration in shared preferences. */
    public static class UpgradedApplication extends SettingsApplication {
        @Override
        public void onCreate() {
            // Written with commit, so the file is on disk before super.onCreate runs.
            getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit()
                    .putString("-device-/host.example", "example.org")
                    .putInt("retries", 3)
                    .commit();
            super.onCreate();
        }
    }

    /** The app started where the legacy dynamic configuration holds a key the settings reject. */
    public static class RejectedLegacyApplication extends SettingsApplication {
        @Override
        public void onCreate() {
            // A key with two slashes, which this test expects the settings to reject without
            // stopping the app's start.
            getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("a/b/c", "x").commit();
            super.onCreate();
        }
    }

    @Test
    public void movesTheLegacyDynamicConfigIntoTheSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // "-device-/host.example" splits into the "-device-" namespace and the key "host.example".
        // "retries" has no slash, so it goes to the app's package namespace, and the int 3 is
        // stored as the string "3".
        assertEquals("example.org", Helpers.value("-device-", "host.example"));
        assertEquals("3", Helpers.value(app.getPackageName(), "retries"));
        assertFalse(FileHelpers.getSharedPrefsFile(app, "dynamic_config").exists());
    }

    @Test
    @Config(application = RejectedLegacyApplication.class)
    public void startsWhenALegacyEntryIsRejected() {
        Context app = RuntimeEnvironment.getApplication();
        // Confirms that the per-test @Config took effect, so the file check below concerns the
        // rejecting app.
        assertTrue(app instanceof RejectedLegacyApplication);
        assertTrue(FileHelpers.getSharedPrefsFile(app, "dynamic_config").exists());
    }
}
