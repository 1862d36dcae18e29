package com.amazon.dcp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Typed settings read through the settings cache from the settings provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsCacheTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final String mAppNamespace = RuntimeEnvironment.getApplication().getPackageName();

    @Test
    public void typedSettingsReadTheProvidersValuesElseTheirDefaults() {
        SettingString host = new SettingString("host", "default.example");
        SettingInteger retries = new SettingInteger("retries", 1);
        SettingLong timeout = new SettingLong("timeout", 10L);
        SettingBoolean enabled = new SettingBoolean("enabled", false);
        SettingStringList hosts = new SettingStringList("hosts", Arrays.asList("a"));
        assertEquals("default.example", host.getValue());
        assertEquals(1, retries.getValue());

        AtomicInteger updates = new AtomicInteger();
        SettingsCache.getInstance().addListener(updates::incrementAndGet);
        mResolver.bulkInsert(SettingsContract.VALUES_CONTENT_URI, new ContentValues[] {
                row(mAppNamespace, "host", "app.example"), row("-device-", "host", "device.example"),
                row("-device-", "retries", "4"), row("-device-", "timeout", "86400000000"),
                row(mAppNamespace, "enabled", "true"), row(mAppNamespace, "hosts", "b, ,c"),
                row("com.example.other", "retries", "9")});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(updates.get() > 0);
        assertEquals("app.example", host.getValue());
        assertEquals(4, retries.getValue());
        assertEquals(86400000000L, timeout.getValue());
        assertTrue(enabled.getValue());
        assertEquals(Arrays.asList("b", "c"), hosts.getValue());

        mResolver.insert(SettingsContract.VALUES_CONTENT_URI, row("-device-", "retries", "many"));
        mResolver.delete(SettingsContract.VALUES_CONTENT_URI.buildUpon().appendPath(mAppNamespace)
                .appendPath("enabled").build(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, retries.getValue());
        assertFalse(enabled.getValue());
    }

    private static ContentValues row(String namespace, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("namespace", namespace);
        values.put("key", key);
        values.put("value", value);
        return values;
    }
}
