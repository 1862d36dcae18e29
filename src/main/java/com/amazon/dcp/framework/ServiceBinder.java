package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Binds to a service and lets the caller wait until it is connected. The connection is delivered on a background
 * thread, so any thread may wait, the main thread as well.
 */
public class ServiceBinder {
    private final Context mContext;
    private final Intent mService;
    private final int mFlags;

    private final Object mLock = new Object[0];
    private boolean mBound;
    private boolean mConnected;
    private IBinder mBinder;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            synchronized (mLock) {
                mBinder = service;
                mConnected = true;
                mLock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            synchronized (mLock) {
                mBinder = null;
                mConnected = false;
            }
        }
    };

    /**
     * @param context context to bind from
     * @param service the service to bind to; an implicit intent is resolved to the service that handles it
     * @param flags flags for {@link Context#bindService(Intent, int, java.util.concurrent.Executor, ServiceConnection)}
     */
    public ServiceBinder(final Context context, final Intent service, final int flags) {
        mContext = context;
        mService = service;
        mFlags = flags;
    }

    /**
     * Binds to the service if not bound yet, and waits until it is connected.
     *
     * @return the service's binder
     * @throws TimeoutException if no service could be bound or it did not connect in time
     */
    public IBinder bind(final long timeout, final TimeUnit unit) throws InterruptedException, TimeoutException {
        synchronized (mLock) {
            if (!mBound) {
                final Intent service = resolveService();
                mBound = service != null
                        && mContext.bindService(service, mFlags, AsyncTask.THREAD_POOL_EXECUTOR, mConnection);
                if (!mBound) {
                    throw new TimeoutException(String.format("Could not bind to %s", mService));
                }
            }
            final long deadline = System.nanoTime() + unit.toNanos(timeout);
            while (!mConnected) {
                final long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    throw new TimeoutException(String.format("Timed out binding to %s", mService));
                }
                TimeUnit.NANOSECONDS.timedWait(mLock, remaining);
            }
            return mBinder;
        }
    }

    /**
     * @return the service's binder, or null if it is not connected
     */
    public IBinder getService() {
        synchronized (mLock) {
            return mBinder;
        }
    }

    /**
     * Unbinds from the service, if bound.
     */
    public void unbind() {
        synchronized (mLock) {
            if (mBound) {
                mContext.unbindService(mConnection);
                mBound = false;
                mConnected = false;
                mBinder = null;
            }
        }
    }

    /**
     * Services can only be bound with explicit intents: finds the service an implicit intent stands for.
     */
    private Intent resolveService() {
        if (mService.getComponent() != null || mService.getPackage() != null) {
            return mService;
        }
        final ResolveInfo info = mContext.getPackageManager().resolveService(mService, 0);
        if (info == null || info.serviceInfo == null) {
            return null;
        }
        return new Intent(mService).setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
    }
}
