package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.dcp.framework.FileHelpers;
import com.amazon.dcp.settings.SettingsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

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
            getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit()
                    .putString("-device-/host.example", "example.org")
                    .putInt("retries", 3)
                    .commit();
            super.onCreate();
        }
    }

    @Test
    public void movesTheLegacyDynamicConfigIntoTheSettings() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("example.org", settings("-device-").get("host.example"));
        assertEquals("3", settings(app.getPackageName()).get("retries"));
        assertFalse(FileHelpers.getSharedPrefsFile(app, "dynamic_config").exists());
    }

    private static Map<String, String> settings(String namespace) {
        Map<String, String> settings = new HashMap<String, String>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.withAppendedPath(SettingsContract.VALUES_CONTENT_URI, namespace), new String[] {"key", "value"},
                null, null, null);
        while (cursor.moveToNext()) {
            settings.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return settings;
    }
}
