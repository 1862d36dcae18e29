package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.amazon.dcp.settings.SettingsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The dynamic config preference screen over the app's and the device's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicConfigPreferenceActivityTest {

    private static final String HOST = "host.device-settings.example";

    @Test
    public void showsTheSettingsAndStoresAChangeOnPause() {
        Application app = RuntimeEnvironment.getApplication();
        app.getContentResolver().insert(SettingsContract.VALUES_CONTENT_URI,
                SettingsManageHelper.getContentValues("-device-", HOST, "device-settings-devo.example"));
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<DynamicConfigPreferenceActivity> controller =
                Robolectric.buildActivity(DynamicConfigPreferenceActivity.class).setup();
        ListPreference host = (ListPreference) ((PreferenceActivity) controller.get())
                .findPreference("-device-/" + HOST);
        assertEquals("device-settings-devo.example", host.getValue());

        host.setValue("device-settings-preprod.example");
        controller.pause();
        assertEquals("device-settings-preprod.example", SettingsManageActivityTest.value("-device-", HOST));
    }
}
