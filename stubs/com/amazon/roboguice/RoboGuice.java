/*
 * Stand-in for the namespaced RoboGuice library the code is written against (com.amazon.roboguice): one base
 * application injector per namespace, built lazily from the string-array resource named after the namespace.
 * RoboGuice 2.0 (roboguice.*) does the work.
 */
package com.amazon.roboguice;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.amazon.roboguice.inject.ContextScopedRoboInjector;
import com.amazon.roboguice.inject.ContextSingleton;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import roboguice.event.EventManager;
import roboguice.inject.ContextScope;
import roboguice.inject.RoboInjector;
import roboguice.inject.ViewListener;

/**
 * RoboGuice with one base application injector per namespace. The modules of a namespace are the class names
 * listed in the string-array resource named after the namespace, dots as underscores, plus
 * {@code _roboguice_modules} (e.g. {@code amazon_device_settings_roboguice_modules}), each built with its no-argument
 * constructor.
 */
public final class RoboGuice {

    public static final Stage DEFAULT_STAGE = roboguice.RoboGuice.DEFAULT_STAGE;

    private static final String MODULES_ARRAY_SUFFIX = "_roboguice_modules";

    /** Base application injectors, by namespace. */
    private static final Map<String, WeakHashMap<Application, Injector>> sInjectors =
            new HashMap<String, WeakHashMap<Application, Injector>>();

    private RoboGuice() {
        // Static methods only
    }

    /**
     * Returns the base application injector of the namespace, creating it on first use.
     */
    public static synchronized Injector getBaseApplicationInjector(final String namespace,
            final Application application) {
        final Injector injector = getInjectors(namespace).get(application);
        return injector != null ? injector : setBaseApplicationInjector(namespace, application, DEFAULT_STAGE);
    }

    /**
     * Creates the base application injector of the namespace from RoboGuice's default module and the modules
     * listed in the namespace's string-array resource.
     */
    public static synchronized Injector setBaseApplicationInjector(final String namespace,
            final Application application, final Stage stage) {
        final Resources resources = application.getResources();
        final String[] moduleNames = resources.getStringArray(resources.getIdentifier(
                namespace.replace('.', '_') + MODULES_ARRAY_SUFFIX, "array", application.getPackageName()));

        final List<Module> modules = new ArrayList<Module>();
        modules.add(roboguice.RoboGuice.newDefaultRoboModule(application));
        modules.add(new NamespaceModule());
        try {
            for (final String name : moduleNames) {
                modules.add(Class.forName(name).asSubclass(Module.class).getDeclaredConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        final Injector injector = roboguice.RoboGuice.setBaseApplicationInjector(application, stage,
                modules.toArray(new Module[modules.size()]));
        getInjectors(namespace).put(application, injector);
        return injector;
    }

    /**
     * Returns an injector of the namespace scoped to the given context.
     */
    public static RoboInjector getInjector(final String namespace, final Context context) {
        return newContextScopedInjector(context,
                getBaseApplicationInjector(namespace, (Application) context.getApplicationContext()));
    }

    private static ContextScopedRoboInjector newContextScopedInjector(final Context context, final Injector injector) {
        return new ContextScopedRoboInjector(context, injector, injector.getInstance(ViewListener.class));
    }

    public static <T> T injectMembers(final String namespace, final Context context, final T t) {
        getInjector(namespace, context).injectMembers(t);
        return t;
    }

    /**
     * Ends the context's life in the namespace: its event listeners are dropped.
     */
    public static void destroyInjector(final String namespace, final Context context) {
        getInjector(namespace, context).getInstance(EventManager.class).destroy();
    }

    private static WeakHashMap<Application, Injector> getInjectors(final String namespace) {
        WeakHashMap<Application, Injector> injectors = sInjectors.get(namespace);
        if (injectors == null) {
            injectors = new WeakHashMap<Application, Injector>();
            sInjectors.put(namespace, injectors);
        }
        return injectors;
    }

    /**
     * Binds {@link ContextSingleton} to RoboGuice's context scope of the same injector, and
     * {@link ContextScopedRoboInjector} to an injector scoped to the current context.
     */
    private static class NamespaceModule extends AbstractModule {

        @Override
        protected void configure() {
            final Provider<ContextScope> contextScope = getProvider(ContextScope.class);
            bindScope(ContextSingleton.class, new Scope() {
                @Override
                public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
                    return new Provider<T>() {
                        @Override
                        public T get() {
                            return contextScope.get().scope(key, unscoped).get();
                        }
                    };
                }
            });

            bind(ContextScopedRoboInjector.class).toProvider(new Provider<ContextScopedRoboInjector>() {
                @Inject
                private Provider<Context> mContext;

                @Inject
                private Injector mInjector;

                @Override
                public ContextScopedRoboInjector get() {
                    return newContextScopedInjector(mContext.get(), mInjector);
                }
            });
        }
    }
}
