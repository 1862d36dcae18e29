/*
 * Stand-in for the namespaced RoboGuice library's RoboIntentService: RoboGuice 2.0's
 * roboguice.service.RoboIntentService injecting from the injector of the namespace given to the constructor, through
 * the framework's GuiceServiceHelper.
 */
package com.amazon.roboguice.service;

import android.app.IntentService;

import com.amazon.dcp.framework.GuiceServiceHelper;
import com.amazon.roboguice.util.RoboContext;
import com.google.inject.Key;

import java.util.Map;

/**
 * IntentService whose members are injected on creation.
 */
public abstract class RoboIntentService extends IntentService implements RoboContext {

    private final GuiceServiceHelper mGuiceHelper;

    public RoboIntentService(final String name, final String namespace) {
        super(name);
        mGuiceHelper = new GuiceServiceHelper(namespace, this);
    }

    @Override
    public void onCreate() {
        mGuiceHelper.onCreate();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mGuiceHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return mGuiceHelper.getScopedObjectMap();
    }
}
