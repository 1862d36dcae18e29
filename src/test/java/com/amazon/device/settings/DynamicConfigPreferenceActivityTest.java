/*
 * Checks that the dynamic config preference screen shows a setting from the settings provider and
 * writes a changed value back to the provider when the activity pauses. The test seeds the
 * provider, builds the activity, and finds the list preference by its namespace and key.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The dynamic config preference screen over the app's and the device's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicConfigPreferenceActivityTest {

    private static final String HOST = "host.device-settings.example";

    @Test
    public void showsTheSettingsAndStoresAChangeOnPause() {
        // Seeded before the activity is built, so the preference holds this value once setup
        // finishes.
        Helpers.put("-device-", HOST, "device-settings-devo.example");

        ActivityController<DynamicConfigPreferenceActivity> controller =
                Robolectric.buildActivity(DynamicConfigPreferenceActivity.class).setup();
        // The preference key is the namespace and the key joined by a slash.
        ListPreference host = (ListPreference) ((PreferenceActivity) controller.get())
                .findPreference("-device-/" + HOST);
        assertEquals("device-settings-devo.example", host.getValue());

        host.setValue("device-settings-preprod.example");
        // The assertion reads the provider and not the preference, so pausing is what stores the
        // change.
        controller.pause();
        assertEquals("device-settings-preprod.example", Helpers.value("-device-", HOST));
    }
}
