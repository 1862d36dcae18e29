/*
 * Stand-in for the namespaced RoboGuice library's RoboService: RoboGuice 2.0's roboguice.service.RoboService
 * injecting from the injector of the namespace given to the constructor, through the framework's GuiceServiceHelper.
 */
package com.amazon.roboguice.service;

import android.app.Service;

import com.amazon.dcp.framework.GuiceServiceHelper;
import com.amazon.roboguice.util.RoboContext;
import com.google.inject.Key;

import java.util.Map;

/**
 * Service whose members are injected on creation.
 */
public abstract class RoboService extends Service implements RoboContext {

    private final GuiceServiceHelper mGuiceHelper;

    public RoboService(final String namespace) {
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
