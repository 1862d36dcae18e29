/*
 * Checks that typed settings read their values through SettingsCache from the settings provider.
 * Before anything is inserted, each setting returns its default. After a bulk insert into the
 * provider and an idle main looper, a cache listener has fired and each setting returns the stored
 * value for this app's namespace or for "-device-". A value that does not parse, or a deleted row,
 * sends the setting back to its default.
 */
package com.amazon.dcp.settings;

import static com.amazon.device.settings.SettingsManageHelper.getContentValues;
import static com.amazon.device.settings.SettingsManageHelper.getDeleteUri;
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
        // "host" has a row in both the app namespace and "-device-", and the assertions expect the
        // app's "app.example". The other app's "retries" of 9 must be ignored, which leaves the
        // device's 4.
        mResolver.bulkInsert(SettingsContract.VALUES_CONTENT_URI, new ContentValues[] {
                getContentValues(mAppNamespace, "host", "app.example"),
                getContentValues("-device-", "host", "device.example"),
                getContentValues("-device-", "retries", "4"), getContentValues("-device-", "timeout", "86400000000"),
                getContentValues(mAppNamespace, "enabled", "true"), getContentValues(mAppNamespace, "hosts", "b, ,c"),
                getContentValues("com.example.other", "retries", "9")});
        // Change handling runs on the main looper; idling it updates the cache and calls the
        // listener before any value is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(updates.get() > 0);
        assertEquals("app.example", host.getValue());
        assertEquals(4, retries.getValue());
        // 86400000000 is beyond the int range, so SettingLong must parse it as a long.
        assertEquals(86400000000L, timeout.getValue());
        assertTrue(enabled.getValue());
        // The stored text "b, ,c" must come back as [b, c]: the entries are trimmed and the blank
        // middle one is dropped.
        assertEquals(Arrays.asList("b", "c"), hosts.getValue());

        mResolver.insert(SettingsContract.VALUES_CONTENT_URI, getContentValues("-device-", "retries", "many"));
        mResolver.delete(getDeleteUri(mAppNamespace, "enabled"), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // "many" does not parse as an int, so retries returns its default 1 rather than the
        // earlier 4.
        assertEquals(1, retries.getValue());
        assertFalse(enabled.getValue());
    }
}
