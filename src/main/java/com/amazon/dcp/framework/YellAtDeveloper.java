package com.amazon.dcp.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility class for notifying a developer when they're doing something wrong.
 */
public final class YellAtDeveloper {

    /** The action string of an intent that can be fired to launch internal documentation. */
    public static final String INTERNAL_DOCUMENTATION_ACTION = "com.amazon.dcp.internal.documentation";
    /** The id of the internal documentation string resource that should be displayed for the current notification. */
    public static final String EXTRA_INTERNAL_DOCUMENTATION_STRING_RESOURCE = "com.amazon.dcp.internal.documentation.string.resource.id";
    /** The specific error message that should show in the internal documentation activity for this notification. */
    public static final String EXTRA_INTERNAL_DOCUMENTATION_STRING_SPECIFIC_MESSAGE = "com.amazon.dcp.internal.documentation.string.resource.message";
    /** An invalid internal documentation id. */
    public static final int NO_DOCUMENTATION_ID = -1;


    private static final AtomicInteger NOTIFY_ID = new AtomicInteger(0);

    /**
     * Disabled default constructor for utility class.
     */
    private YellAtDeveloper() {
        // empty
    }

    /**
     * Logs the message and, on debug builds, shows it as a toast and a notification
     * when this application's use of the DCP client is invalid
     * @param context
     *            the context of the calling application
     * @param message
     *            The message to display to the development user
     */
    public static void yell(final Context context, final String message) {
        YellAtDeveloper.yell(context, NO_DOCUMENTATION_ID, message);
    }

    /**
     * Logs the message and, on debug builds, shows it as a toast and a notification
     * when this application's use of the DCP client is invalid
     * @param context
     *            The context of the calling application
     * @param internalDocumentationResourceId
     *            The documentation id that should be shown when this notification is clicked.
     * @param message
     *            The message to display to the development user
     */
    public static void yell(final Context context, final int internalDocumentationResourceId, final String message) {
        Log.e("UsingDcpError", message);
        if (DeviceInfoHolder.getInstance(context).getBuildType().isDebugBuild()
                && !UnitTestUtils.isRunningInUnitTest()) {
            makeToast(context, message);
            makeNotification(context, internalDocumentationResourceId, message);
        }
    }

    /**
     * Displays a toast message to the dev on the main looper
     * @param context the activity or whatever
     * @param message The message to be displayed
     */
    private static void makeToast(final Context context, final String message) {

        // Since I don't have a Handler around, I get the main Looper (on which
        // I assume "context" was used), and obtain a Handler on it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(),
                        message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Yells at the developer by presenting them with a yelling icon in the status bar
     * @param context the parent context
     * @param message The warning message that should be associated with this notification
     * @param documentationResourceId The internal documentation string resource id. Pass NO_DOCUMENTATION_ID to avoid linking a documentation file.
     */
    private static void makeNotification(final Context context,
            final int documentationResourceId, final String message) {

        final Notification notification = new Notification(
            Resources.getSystem().getIdentifier("emo_im_yelling",
                    "drawable", "android"),
            "DCP Client Usage Error",
            System.currentTimeMillis());

        String messageText = "Click here to learn more about how to fix this.";

        PendingIntent pendingIntent;
        if (documentationResourceId != NO_DOCUMENTATION_ID) {
            // open the internal documentation activity
            final Intent intent = new Intent(INTERNAL_DOCUMENTATION_ACTION);
            intent.putExtra(EXTRA_INTERNAL_DOCUMENTATION_STRING_RESOURCE, documentationResourceId);
            intent.putExtra(EXTRA_INTERNAL_DOCUMENTATION_STRING_SPECIFIC_MESSAGE, message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // set up the pendingIntent to activate the documentation page
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // print the best we can
            messageText = message;

            final Intent intent = new Intent();
            // set up the pendingIntent to fire a broadcast to no-one.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        }

        notification.setLatestEventInfo(context, "DCP Client Usage Error",
                messageText,
                pendingIntent);

        final NotificationManager manager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify("UsingDcpError", NOTIFY_ID.incrementAndGet(), notification);
    }

}
