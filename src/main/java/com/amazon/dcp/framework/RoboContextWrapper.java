/*
 * A context wrapper that delegates to its base context and keeps a separate map of Guice keys to
 * objects for each instance.
 */
package com.amazon.dcp.framework;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.inject.Key;
import com.amazon.roboguice.util.RoboContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps an  Android {@link android.content.Context} to provide an internal implementation
 * of RoboContext.
 *
 */
public class RoboContextWrapper extends ContextWrapper implements RoboContext {
    /**
     * This HashMap is unsynchronized, and getScopedObjectMap returns the live map, so callers
     * share and change it directly.
     */
    private final Map<Key<?>, Object> mScopedObjectMap = new HashMap<Key<?>, Object>();
    
    public RoboContextWrapper(Context base) {
        super(base);
    }

    public Map<Key<?>, Object> getScopedObjectMap() {
        return mScopedObjectMap;
    }
}
