/*
 * Drives SettingsService end to end under Robolectric against a SettingsServer on the loopback
 * interface, which rebuilds its answer from a temporary JSON file on every request. Each test
 * writes that file with serve and fires a trigger: a broadcast, an alarm, a direct service start
 * or initiateFetching. It then runs the started service with runStartedService and reads what was
 * stored through Helpers. Deleting the file makes the server answer 404, which is how the tests
 * make a fetch fail. setUp must point the app at the server before any fetch is run.
 */
package com.amazon.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.dcp.messaging.MessagingContract;
import com.amazon.device.settings.server.SettingsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileWriter;

/**
 * Remote settings fetch by SettingsService against the local settings server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsServiceTest {

    private Application mApp;
    private File mSettingsFile;
    private SettingsServer mServer;
    private String mRewrite;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mSettingsFile = File.createTempFile("settings", ".json");
        // Port 0 lets the system pick a free port; getHost then reports the bound one, so the host
        // setting carries the real port.
        mServer = new SettingsServer(mSettingsFile, 0);
        mServer.start();
        // The app reaches the server through its own host/protocol rewrite settings; served too, so they stay.
        mRewrite = "\"-device-\": {\"host.device-settings.example\": \"" + mServer.getHost()
                + "\", \"protocol.device-settings.example\": \"http\"}";
        // Stored locally as well, so the very first fetch already goes to this server and not to
        // the default host.
        Helpers.put("-device-", "host.device-settings.example", mServer.getHost());
        Helpers.put("-device-", "protocol.device-settings.example", "http");
        // The provider's first open queued a forced fetch (no data migrator here): each test starts its own.
        shadowOf(mApp).clearStartedServices();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Some tests have already deleted the file; delete then just returns false.
        mSettingsFile.delete();
    }

    @Test
    public void fetchStoresServedSettingsAndDeletesDroppedOne() throws Exception {
        serve("\"app1\": {\"a\": \"1\", \"b\": \"2\"}, \"DPRsmService\": {\"settingsMap\": \"v1\"}");
        // The broadcast is only queued here: runStartedService idles the main looper so the
        // receiver runs and starts the service.
        mApp.sendBroadcast(new Intent("com.amazon.dcp.action.GLOBAL_SYNC"));
        runStartedService();
        assertEquals("1", Helpers.value("app1", "a"));
        assertEquals("2", Helpers.value("app1", "b"));
        // The group version comes from the served DPRsmService namespace's settingsMap key, "v1"
        // here.
        assertEquals("v1", new PersistentStateStorage(mApp).getGroupVersion());

        // This answer drops "b" and the DPRsmService namespace, so the forced fetch must delete
        // the local "b" instead of merging into it.
        serve("\"app1\": {\"a\": \"3\"}");
        SettingsService.initiateFetching(mApp, true);
        runStartedService();
        assertEquals("3", Helpers.value("app1", "a"));
        assertNull(Helpers.value("app1", "b"));
    }

    @Test
    public void fetchRunsWhenDueAndAfterAFailedOne() throws Exception {
        serve("\"app1\": {\"a\": \"1\"}");
        mApp.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        runStartedService();
        assertEquals("1", Helpers.value("app1", "a"));

        // Fetched just now: the periodic alarm and a credentials change find no fetch due.
        serve("\"app1\": {\"a\": \"2\"}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm that the earlier fetch left scheduled; runStartedService then runs
        // whatever that alarm started.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedService();
        mApp.sendBroadcast(new Intent(Manifest.permission.changed));
        runStartedService();
        assertEquals("1", Helpers.value("app1", "a"));

        // A non-2xx answer fails the fetch (onFetchingFailed): the next trigger fetches again.
        mSettingsFile.delete();
        // With the file gone the server answers 404, so this forced fetch fails and leaves a=1 in
        // place.
        SettingsService.initiateFetching(mApp, true);
        runStartedService();
        serve("\"app1\": {\"a\": \"2\"}");
        // This is the same kind of alarm that found nothing due above; this time it fetches a=2,
        // so the failure left a fetch due.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedService();
        assertEquals("2", Helpers.value("app1", "a"));
    }

    @Test
    public void todoItemGetsResponse() throws Exception {
        serve("\"app1\": {\"a\": \"1\"}");
        startTodoFetch("todo1");
        assertResponse("todo1", 1);
        mSettingsFile.delete();
        startTodoFetch("todo2");
        assertResponse("todo2", 200);
        assertEquals("1", Helpers.value("app1", "a"));
    }

    @Test
    public void remoteSettingsDisabledFetchesNothing() throws Exception {
        // Stored under the app's own package namespace; with it set to false, even a forced fetch
        // of a served namespace stores nothing.
        Helpers.put(mApp.getPackageName(), SettingsManageHelper.REMOTE_SETTINGS_ENABLED, "false");
        serve("\"app1\": {\"a\": \"1\"}");
        SettingsService.initiateFetching(mApp, true);
        runStartedService();
        assertNull(Helpers.value("app1", "a"));
    }

    @Test
    public void parserRejectsMalformedAndEmptyResponses() throws Exception {
        SettingsResponseParser parser = new SettingsResponseParser();
        MetricEvent event = new MetricEvent("test", "parse");
        try {
            // A truncated JSON array is a parse error, and the test expects it as
            // SettingsException.
            parser.parseSettings("{\"settings\": [", event);
            fail();
        } catch (SettingsException expected) {
        }
        try {
            // Empty input is expected to raise IllegalArgumentException, not SettingsException.
            parser.parseSettings("", event);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private void startTodoFetch(String todoItemId) throws Exception {
        // setPackage addresses the intent to this app, and Robolectric records it as a started
        // service for runStartedService to pick up.
        mApp.startService(new Intent(SettingsService.ACTION_FETCH_SETTING).setPackage(mApp.getPackageName())
                .putExtra(SettingsService.EXTRA_TODO_ITEM_ID, todoItemId));
        runStartedService();
    }

    private void assertResponse(String todoItemId, int code) {
        Intent response = Helpers.lastResponse();
        assertEquals(todoItemId, response.getStringExtra(MessagingContract.EXTRA_TODO_ITEM_ID));
        // getIntExtra defaults to 0, so a response without a code fails any nonzero expectation.
        assertEquals(code, response.getIntExtra(MessagingContract.EXTRA_RESPONSE_CODE, 0));
    }

    private void serve(String namespaces) throws Exception {
        FileWriter writer = new FileWriter(mSettingsFile);
        // namespaces must hold one or more comma-separated JSON members without braces:
        // serve("\"app1\": {\"a\": \"1\"}") writes {"-device-": {...}, "app1": {"a": "1"}}, which
        // the server then wraps as {"settings": ...}.
        writer.write("{" + mRewrite + ", " + namespaces + "}");
        writer.close();
    }

    /** Runs the service started next (by a receiver run on the main looper). */
    private void runStartedService() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the intent it returns, so each call runs the next queued
        // start once, in start order.
        Helpers.runService(shadowOf(mApp).getNextStartedService());
    }
}
