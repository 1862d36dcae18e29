/*
 * Checks, under Robolectric, that building a notification through NotificationWrapper's builder
 * keeps the exact PendingIntentWrapper passed as the full-screen intent and exposes it in
 * mFullScreenIntentWrapper.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertSame;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationWrapperTest {

    @Test
    public void fullScreenIntentWrapperIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Recent Android versions refuse a PendingIntent with no mutability flag, so
        // FLAG_IMMUTABLE is set; request code 0 and a bare action intent are enough for this
        // check.
        PendingIntentWrapper fullScreen = new PendingIntentWrapper(
                PendingIntent.getActivity(context, 0, new Intent("test"), PendingIntent.FLAG_IMMUTABLE));

        NotificationWrapper notification = NotificationWrapper.newBuilder(context)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setFullScreenIntent(fullScreen, true)
                .getNotification();

        // assertSame checks identity, not equality, so the builder must pass on the same wrapper
        // object rather than a rebuilt one.
        assertSame(fullScreen, notification.mFullScreenIntentWrapper);
    }
}
