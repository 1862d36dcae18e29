/*
 * Guice scope that keeps one instance per binding key: the first get on a scoped provider calls
 * the unscoped provider and stores the result, and later calls return the stored object.
 */
package com.amazon.dcp.framework;

import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton scope designed for application to wrap (or similar) injected objects.
 */
public class WrappableSingletonScope implements Scope {

    private final Map<Key<?>, Object> mObjects = new ConcurrentHashMap<Key<?>, Object>();
    private final Object[] mLock = new Object[0];

    @Override
    @SuppressWarnings("unchecked")
    public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
        return new Provider<T>() {
            @Override
            public T get() {
                // One shared lock for all keys makes the check-then-put atomic, so concurrent
                // first calls never create two instances; the cost is that creation for different
                // keys is serialized too.
                synchronized (mLock) {
                    if (!mObjects.containsKey(key)) {
                        mObjects.put(key, unscoped.get());
                    }
                    return (T) mObjects.get(key);
                }
            }
        };
    }
}
