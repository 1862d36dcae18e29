/*
 * Sends SET_PREFERENCES intents to the service that the manifest resolves for them, then reads the
 * settings provider back. A key with a "namespace/" prefix lands in that namespace. A bare key
 * lands in the app's own package namespace. A null value removes the key, and an intent with no
 * key stores nothing.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SET_PREFERENCES intents handled by the service the manifest names for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void setsThenRemovesAKey() throws Exception {
        send("com.example.prefs/color", "red");
        send("size", "3");
        assertEquals("color=red;", Helpers.read("com.example.prefs"));
        assertEquals("size=3;", Helpers.read(mApp.getPackageName()));

        send("com.example.prefs/color", null);
        assertEquals("", Helpers.read("com.example.prefs"));
    }

    @Test
    public void ignoresAnIntentWithoutKey() throws Exception {
        send(null, "red");
        assertEquals("", Helpers.read(mApp.getPackageName()));
    }

    /**
     * A null argument is put as a null string extra, which is how the removal and missing-key
     * cases reach the service.
     */
    private void send(String key, String value) throws Exception {
        Intent intent = new Intent("com.amazon.dcp.action.SET_PREFERENCES").setPackage(mApp.getPackageName())
                .putExtra("com.amazon.dcp.extra.PREFERENCE_KEY", key)
                .putExtra("com.amazon.dcp.extra.PREFERENCE_VALUE", value);
        Helpers.runService(intent);
    }
}
