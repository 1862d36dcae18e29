package com.amazon.dcp.framework;

import android.content.Context;

import com.google.inject.AbstractModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class allows for the automatic configuration of an injectable module in a particular DCP.
 * The configuration limits how often the injector module is configured for any specified
 * namespace (see {@link #SingleInjectorModule(String, Context)}).
 */
public class SingleInjectorModule extends AbstractModule
{
    /**
     * A map of namespaces and the number of times modules have been configured in them so far.
     */
    private static final Map<String, AtomicInteger> CONFIGURE_COUNTS =
        new HashMap<String, AtomicInteger>();

    /**
     * The namespace in which configurations of this module are counted.
     */
    private final String mNamespace;

    public SingleInjectorModule(final String namespace, final Context context)
    {
        mNamespace = namespace;
    }

    /**
     * Counts this configuration for the namespace.
     * 
     * @throws UnsupportedOperationException if the number of configurations exceeds the count of
     *             2 for a namespace.
     */
    @Override
    protected void configure()
    {
        // Locate an proper mapping.
        AtomicInteger configCount;
        synchronized (CONFIGURE_COUNTS)
        {
            configCount = CONFIGURE_COUNTS.get(mNamespace);
            if (configCount == null)
            {
                configCount = new AtomicInteger(0);
                CONFIGURE_COUNTS.put(mNamespace, configCount);
            }
        }

        // Increment our mapping and ensure that we don't break the contract.
        if (configCount.incrementAndGet() > 2)
        {
            throw new UnsupportedOperationException(
                String.format(
                    "Attempted to auto-create more than one base injector in namespace: %s",
                    mNamespace));
        }
    }
}
