/*
 * Stand-in for the namespaced RoboGuice library's RoboIntentService: RoboGuice 2.0's
 * roboguice.service.RoboIntentService injecting from the injector of the namespace given to the constructor.
 */
package com.amazon.roboguice.service;

import android.app.IntentService;

import com.amazon.roboguice.RoboGuice;
import com.amazon.roboguice.util.RoboContext;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * IntentService whose members are injected on creation.
 */
public abstract class RoboIntentService extends IntentService implements RoboContext {

    private final String mNamespace;

    private final HashMap<Key<?>, Object> mScopedObjects = new HashMap<Key<?>, Object>();

    public RoboIntentService(final String name, final String namespace) {
        super(name);
        mNamespace = namespace;
    }

    @Override
    public void onCreate() {
        RoboGuice.getInjector(mNamespace, this).injectMembers(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            RoboGuice.destroyInjector(mNamespace, this);
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return mScopedObjects;
    }
}
