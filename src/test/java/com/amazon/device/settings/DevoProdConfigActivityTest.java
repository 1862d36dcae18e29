/*
 * Tests DevoProdConfigActivity's environment buttons. The devo button stores the devo host under
 * HOST in the "-device-" namespace and lists it in the message text. With an account present, the
 * preprod button first sets "ignore.deregister" to "false", then removes the account once the main
 * looper runs, and stores the preprod host.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.amazon.device.settings.redist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Devo/Preprod/Prod switch.
 */
@RunWith(RobolectricTestRunner.class)
public class DevoProdConfigActivityTest {

    /**
     * This is the setting key the buttons rewrite; Helpers.value reads it from the device-wide
     * namespace.
     */
    private static final String HOST = "host.device-settings.example";

    @Test
    public void devoStoresAndListsTheRedirectedHosts() {
        Activity activity = Robolectric.buildActivity(DevoProdConfigActivity.class).setup().get();
        activity.findViewById(R.id.devoButton).performClick();
        assertEquals("device-settings-devo.example", Helpers.value("-device-", HOST));
        String shown = ((TextView) activity.findViewById(R.id.extraMessageText)).getText().toString();
        assertTrue(shown, shown.endsWith("Redirected hosts to the following:\n\tdevice-settings-devo.example\n"));
    }

    @Test
    public void withAnAccountDeregistersItBeforeRedirecting() {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("someone", "com.amazon.account"));
        Activity activity = Robolectric.buildActivity(DevoProdConfigActivity.class).setup().get();
        activity.findViewById(R.id.preprodButton).performClick();
        // This is checked before idling: the value is already stored when the click returns, while
        // the account removal still waits on the looper.
        assertEquals("false", Helpers.value("com.amazon.imp", "ignore.deregister"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, accounts.getAccounts().length);
        assertEquals("device-settings-preprod.example", Helpers.value("-device-", HOST));
    }
}
