package com.amazon.dcp.framework;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

/**
 * A convenience factory class that helps create {@link ServiceBinder} with a Guiced {@link Context}
 * provided.
 */
public class ServiceBinderFactory {
    @Inject
    private Context mContext;

    /**
     * Allows the Guice container to automatically create the instance
     */
    @Inject
    protected ServiceBinderFactory() { }

    public ServiceBinder create(Intent service, int flags){
        return new ServiceBinder(mContext, service, flags);
    }
}
