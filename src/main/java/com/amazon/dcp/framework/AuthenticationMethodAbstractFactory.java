/*
 * Creates an AuthenticationMethodFactory for each directed id, bound to the injected system
 * context.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import com.google.inject.Inject;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import javax.inject.Named;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

public class AuthenticationMethodAbstractFactory {

    @Inject
    private ContextScopedRoboInjector mInjector;

    @Inject
    @Named(value = "SystemContext")
    private Context mContext;

    public AuthenticationMethodFactory create(String directedId) {
        AuthenticationMethodFactory product = new AuthenticationMethodFactory(mContext, directedId);
        // The product is built with new, so the injector has not touched it; this call fills its
        // injected members before it is handed back.
        mInjector.injectMembers(product);
        return product;
    }
}
