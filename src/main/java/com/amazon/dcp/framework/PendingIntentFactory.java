/*
 * Builds PendingIntents through the static PendingIntent factories and wraps each result in a
 * PendingIntentWrapper, so callers depend on an instance API that can be subclassed instead of
 * static calls.
 */
package com.amazon.dcp.framework;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Creates {@link PendingIntent}s wrapped in {@link PendingIntentWrapper}.
 */
public class PendingIntentFactory {

    public PendingIntentWrapper getActivity(Context context, int requestCode, Intent intent, int flags) {
        // Arguments pass straight to the platform; with FLAG_NO_CREATE and no matching intent the
        // platform returns null, and the returned wrapper then holds null.
        PendingIntent inner = PendingIntent.getActivity(context, requestCode, intent, flags);
        return new PendingIntentWrapper(inner);
    }
    
    public PendingIntentWrapper getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        PendingIntent inner = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        return new PendingIntentWrapper(inner);
    }
    
    public PendingIntentWrapper getService(Context context, int requestCode, Intent intent, int flags) {
        PendingIntent inner = PendingIntent.getService(context, requestCode, intent, flags);
        return new PendingIntentWrapper(inner);
    }
}
