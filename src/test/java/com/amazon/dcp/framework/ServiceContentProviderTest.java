/*
 * Tests ServiceContentProvider, a provider that forwards calls to a ContentProviderBinder obtained
 * by binding a service. HostService hands out a stub Impl whose query returns an empty one-column
 * cursor and whose getType returns "type". One test makes the service unbindable and calls getType
 * on its own thread, requiring the call to end with a throwable within ten seconds. The other test
 * binds Impl directly, closes a query cursor twice, and checks that no service connection was
 * recorded as unbound and that getType still answers.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServiceContentProviderTest {
    /**
     * AUTHORITY is the one the provider is created with; any path under it works, because Impl
     * ignores the Uri.
     */
    private static final String AUTHORITY = "com.amazon.dcp.framework.test";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/items");

    /** Service that hosts the provider implementation. */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return new Impl();
        }
    }

    /** Provider that hands its calls to HostService. */
    public static class Provider extends ServiceContentProvider {
        public Provider() {
            super(HostService.class);
        }
    }

    /**
     * Impl returns fixed answers; the tests check only query and getType, and the write methods
     * return null or 0.
     */
    private static class Impl extends ContentProviderBinder {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public CrossProcessCursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            return new MatrixCursor(new String[] { "value" });
        }

        @Override
        public String getType(Uri uri) {
            return "type";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void callsFailInsteadOfBlockingWhenTheServiceCannotBeBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // declareComponentUnbindable makes bindService fail for HostService, so the provider can
        // never reach Impl.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, HostService.class));
        final Provider provider = Robolectric.buildContentProvider(Provider.class).create(AUTHORITY).get();
        final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        // getType runs on a separate thread so that, if it waited for a binding that never comes,
        // the test thread can still time out instead of hanging.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    provider.getType(URI);
                } catch (Throwable t) {
                    thrown.set(t);
                }
            }
        });
        // As a daemon, the thread does not keep the JVM alive if getType is still stuck when the
        // test ends.
        caller.setDaemon(true);
        caller.start();
        // Waits at most 10000 ms; a thread still alive afterwards means the call blocked.
        caller.join(10000);
        assertFalse(caller.isAlive());
        // Any Throwable passes: the test only requires the call to fail rather than return.
        assertNotNull(thrown.get());
    }

    @Test
    public void closingACursorTwiceReleasesTheServiceOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Routes bindService for HostService straight to a fresh Impl, so no real service
        // lifecycle is involved.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HostService.class), new Impl());
        Provider provider = Robolectric.buildContentProvider(Provider.class).create(AUTHORITY).get();
        Cursor cursor = provider.query(URI, null, null, null, null);
        cursor.close();
        // The second close must be harmless: afterwards no connection may be recorded as unbound,
        // and getType must still reach Impl and return "type".
        cursor.close();
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
        assertEquals("type", provider.getType(URI));
    }
}
