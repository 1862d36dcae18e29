/*
 * Ties a Service's lifetime to its RoboGuice injector: onCreate fetches the injector for the
 * namespace and service and injects the service's fields, and onDestroy tears that injector down.
 * It also holds a map of keyed objects that callers may fill for this service.
 */
package com.amazon.dcp.framework;

import android.app.Service;

import com.google.inject.Key;
import com.amazon.roboguice.RoboGuice;

import java.util.HashMap;
import java.util.Map;

/**
 * Helps implement various service-lifecycle events specifically for the RoboGuice integration.
 */
public class GuiceServiceHelper {

    /**
     * Objects scoped to this service.
     */
    private final Map<Key<?>, Object> mScopedObjects = new HashMap<Key<?>, Object>();

    private final String mNamespace;

    private final Service mService;

    public GuiceServiceHelper(final String namespace, final Service service) {
        mNamespace = namespace;
        mService = service;
    }

    public void onCreate() {
        RoboGuice.getInjector(mNamespace, mService).injectMembers(mService);
    }

    public void onDestroy() {
        RoboGuice.destroyInjector(mNamespace, mService);
    }

    /**
     * Returns the live map, not a copy, so changes by callers are shared.
     */
    public Map<Key<?>, Object> getScopedObjectMap() {
        return mScopedObjects;
    }
}
