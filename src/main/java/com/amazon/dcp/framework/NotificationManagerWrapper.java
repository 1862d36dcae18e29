package com.amazon.dcp.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.inject.Inject;

/**
 * A NotificationManager wrapper class.
 */
public class NotificationManagerWrapper {
    private final NotificationManager mInner;

    public NotificationManagerWrapper() {
        // Dummy constructor for mocking
        mInner = null;
    }

    public NotificationManagerWrapper(final Context context) {
        mInner = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Inject
    public NotificationManagerWrapper(final NotificationManager inner) {
        mInner = inner;
    }
    
    /**
     * Post a notification to be shown in the status bar, stream, or both. 
     */
    public void notify(final int id, final NotificationWrapper notification) {
        mInner.notify(id, notification);
    }
    
    /**
     * Post a notification to be shown in the status bar, stream, or both. 
     */
    public void notify(final int id, final Notification notification) {
        mInner.notify(id, notification);
    }
    
    /**
     * Post a notification to be shown in the status bar, stream, or both. 
     */
    public void notify(final String tag, final int id, final NotificationWrapper notification) {
        mInner.notify(tag, id, notification);
    }
    
    /**
     * Cancel a previously set notification. 
     */
    public void cancel(final int id) {
        mInner.cancel(id);
    }
    
    /**
     * Cancel a previously set notification. If the notification was set with a specific tag, this method must be
     * called with the same tag.
     */
    public void cancel(final String tag, final int id) {
        mInner.cancel(tag, id);
    }
    
    /**
     * Cancel all previously set notifications.
     */
    public void cancelAll() {
        mInner.cancelAll();
    }
}
