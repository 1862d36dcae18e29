package com.amazon.dcp.framework;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * {@link ServiceWrapper.Impl} counterpart of {@link android.app.IntentService}: handles each start intent in
 * {@link #onHandleIntent(Intent)} on a worker thread, one at a time, and stops the service when all are handled.
 */
public abstract class IntentServiceWrapper extends ServiceWrapper.Impl
{
    private final String mName;
    private volatile Looper mServiceLooper;
    private volatile Handler mServiceHandler;

    /**
     * @param name names the worker thread
     */
    public IntentServiceWrapper(final String name)
    {
        mName = name;
    }

    public String getName()
    {
        return mName;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        final HandlerThread thread = new HandlerThread("IntentServiceWrapper[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper) {
            @Override
            public void handleMessage(final Message msg)
            {
                onHandleIntent((Intent) msg.obj);
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        final Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        mServiceLooper.quit();
    }

    /**
     * Called on the worker thread with each intent the service is started with.
     */
    protected abstract void onHandleIntent(Intent intent);
}
