package com.amazon.dcp.framework;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * This class acts as a lazy evaluating wrapper around a scope S. The scope
 * S is retrieved from an injector and then the scope is unwrapped and
 * delegated to. Obviously this can be implemented manually per scope. This
 * class may be seen as shorthand.
 *
 * @param <S> the wrapped scope type
 */
public class LazyScopeWrapper<S extends Scope> implements Scope {

    @Inject
    private Injector mInjector;

    private final Class<S> mClass;

    public LazyScopeWrapper(final Class<S> aClass) {
        mClass = aClass;
    }

    @Override
    public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
        return new Provider<T>()
        {
            private Map<Scope, Provider<T>> mScopedProviders = new WeakHashMap<Scope, Provider<T>>();
            @Override
            public synchronized T get() {
                final S scope = mInjector.getInstance(mClass);
                if (!mScopedProviders.containsKey(scope)) {
                    mScopedProviders.put(scope, scope.scope(key, unscoped));
                }
                return mScopedProviders.get(scope).get();
            }
        };
    }
}
