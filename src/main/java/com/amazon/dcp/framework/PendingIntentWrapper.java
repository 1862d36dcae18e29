/*
 * Holds one PendingIntent, fixed at construction, and forwards each public call to it; getInner
 * hands back the wrapped object for platform APIs that need a real PendingIntent. The wrapper
 * keeps Object's equals, hashCode and toString, so two wrappers around the same PendingIntent are
 * not equal.
 */
package com.amazon.dcp.framework;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Parcel;

/**
 * Delegating wrapper around a {@link PendingIntent}.
 * 
 * DOES NOT DELEGATE
 * {@link PendingIntent#equals(Object)}
 * {@link PendingIntent#hashCode()}
 * {@link PendingIntent#toString()}
 */
public class PendingIntentWrapper {

    private final PendingIntent mInner;

    /**
     * Leaves mInner null for subclasses; each forwarding method then throws NullPointerException
     * unless it is overridden.
     */
    protected PendingIntentWrapper() {
        this(null);
    }

    /**
     * Package-private, so outside this package, wrappers come from PendingIntentFactory or from a
     * subclass.
     */
    PendingIntentWrapper(PendingIntent inner) {
        mInner = inner;
    }

    public IntentSender getIntentSender() {
        return mInner.getIntentSender();
    }

    public void cancel() {
        mInner.cancel();
    }

    /**
     * Each send overload throws CanceledException, passed on from the platform, when the intent
     * can no longer be sent.
     */
    public void send() throws PendingIntent.CanceledException {
        mInner.send();
    }

    public void send(int code) throws PendingIntent.CanceledException {
        mInner.send(code);
    }

    public void send(Context context, int code, Intent intent)
            throws PendingIntent.CanceledException {
        mInner.send(context, code, intent);
    }

    public void send(int code, PendingIntent.OnFinished onFinished, Handler handler)
            throws PendingIntent.CanceledException {
        mInner.send(code, onFinished, handler);
    }

    public void send(Context context, int code, Intent intent,
            PendingIntent.OnFinished onFinished, Handler handler) throws PendingIntent.CanceledException {
        mInner.send(context, code, intent, onFinished, handler);
    }

    public String getTargetPackage() {
        return mInner.getTargetPackage();
    }

    public int describeContents() {
        return mInner.describeContents();
    }

    public void writeToParcel(Parcel out, int flags) {
        mInner.writeToParcel(out, flags);
    }

    /**
     * Returns the wrapped {@link PendingIntent}.
     * 
     * @return The wrapped {@link PendingIntent}.
     */
    public PendingIntent getInner() {
        return mInner;
    }
}
