/*
 * Tests ServicePersistenceHelper's boot and package-change paths. A BOOT_COMPLETED broadcast must,
 * once the main looper runs, lead to a started SettingsProviderKeeper. That service is then
 * started by hand and polled until its mClient field holds a ContentProviderClient with a local
 * provider. The second test calls onReceive directly with two package-replaced intents and checks
 * that only the one with package data yields a stay-alive broadcast aimed at that package.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.amazon.device.settings.SettingsProviderKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Boot completed wakes the persistent services, and SettingsProviderKeeper holds the settings provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePersistenceHelperTest {

    @Test
    public void bootCompletedLeadsToTheKeeperHoldingTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Manifest receivers run on the main looper, so idling it lets the boot broadcast reach
        // its receiver before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SettingsProviderKeeper.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        SettingsProviderKeeper keeper =
                Robolectric.buildService(SettingsProviderKeeper.class, start).create().startCommand(0, 1).get();
        ContentProviderClient client = null;
        // mClient may be set only after startCommand returns, so it is polled every 50 ms for up
        // to 200 tries, about 10 seconds, before the assertion.
        for (int i = 0; i < 200 && client == null; i++) {
            Thread.sleep(50);
            client = ReflectionHelpers.getField(keeper, "mClient");
        }
        assertNotNull(client);
        // getLocalContentProvider returns a provider only when that provider runs in the same
        // process as the client.
        assertNotNull(client.getLocalContentProvider());
    }

    /**
     * Robolectric routes manifest broadcasts on actions only: a package intent is resolved through the manifest here
     * and handed to the receiver as Android hands it on. An intent without data wakes nobody.
     */
    @Test
    public void packageIntentWakesOnlyThePackageInItsData() {
        Application app = RuntimeEnvironment.getApplication();
        Intent other = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other"));
        // The manifest lookup only confirms that ServicePersistenceHelper is the receiver declared
        // for this action; onReceive is then invoked by hand.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(other, 0);
        assertEquals(ServicePersistenceHelper.class.getName(), receivers.get(0).activityInfo.name);

        new ServicePersistenceHelper().onReceive(app, other);
        // An intent with no package: data must produce no broadcast at all.
        new ServicePersistenceHelper().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast shows that the intent without data sent nothing.
        assertEquals(1, broadcasts.size());
        assertEquals(ServicePersistenceHelper.ACTION_STAY_ALIVE, broadcasts.get(0).getAction());
        assertEquals("com.example.other", broadcasts.get(0).getPackage());
    }
}
