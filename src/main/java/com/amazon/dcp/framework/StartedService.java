package com.amazon.dcp.framework;

import android.content.ComponentName;
import android.content.Intent;
import android.os.ConditionVariable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A helper class for writing services that lets a caller block until the service has received
 * its start command.
 */
public abstract class StartedService extends ServiceWrapper.Impl {
    private final Map<Integer, ConditionVariable> mIntentStarted =
            new ConcurrentHashMap<Integer, ConditionVariable>();
    private final AtomicInteger mIntentCounter = new AtomicInteger(0);

    private Class<?> mClass;

    /**
     * Constructs a StartedService.
     * @param componentClass if null, uses class of object
     */
    public StartedService(Class<?> componentClass) {
        if (componentClass == null) {
            mClass = getClass();
        } else {
            mClass = componentClass;
        }
    }

    public StartedService() {
        this(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            int intentId = intent.getIntExtra("StartedService_intentCounter", 0);
            if (intentId > 0) {
                ConditionVariable startedCondition = mIntentStarted.remove(intentId);
                if (startedCondition != null) {
                    startedCondition.open();
                }
                intent.removeExtra("StartedService_intentCounter");
            }
        }

        return protectedOnStartCommand(intent, flags, startId);
    }

    protected abstract int protectedOnStartCommand(Intent intent, int flags, int startId);

    /**
     * Starts the service and blocks until the service has been prompted by this call to start.
     * Note that this does not block until the service has finished processing. Only until
     * the service has received the command to start.
     * @param intent an intent to be sent to the service
     */
    protected void startSelfAndWait(Intent intent) {
        // Always direct the intent at this service so onStartCommand can release the waiter.
        intent.setComponent(new ComponentName(this, mClass));

        int intentId = mIntentCounter.incrementAndGet();
        intent.putExtra("StartedService_intentCounter", intentId);
        ConditionVariable started = new ConditionVariable(false);
        mIntentStarted.put(intentId, started);
        startService(intent);
        started.block();
    }

}
