/*
 * Stand-in for the namespaced RoboGuice library's RoboBroadcastReceiver: RoboGuice 2.0's
 * roboguice.receiver.RoboBroadcastReceiver injecting from the injector of the namespace given to the constructor.
 */
package com.amazon.roboguice.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.roboguice.RoboGuice;

/**
 * BroadcastReceiver whose members are injected before each broadcast is handed to {@link #handleReceive}.
 */
public abstract class RoboBroadcastReceiver extends BroadcastReceiver {

    private final String mNamespace;

    public RoboBroadcastReceiver(final String namespace) {
        mNamespace = namespace;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        RoboGuice.getBaseApplicationInjector(mNamespace, (Application) context.getApplicationContext())
                .injectMembers(this);
        handleReceive(context, intent);
    }

    protected void handleReceive(final Context context, final Intent intent) {
    }
}
