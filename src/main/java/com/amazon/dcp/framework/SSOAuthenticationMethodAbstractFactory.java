/*
 * Builds an AuthenticationMethodFactory for a given account using the Context injected under the
 * "SystemContext" name. It then has the context-scoped injector fill in the new factory's injected
 * members before returning it.
 */
package com.amazon.dcp.framework;

import android.accounts.Account;
import android.content.Context;

import com.google.inject.Inject;
import com.amazon.dcp.sso.AuthenticationMethodFactory;
import javax.inject.Named;
import com.amazon.roboguice.inject.ContextScopedRoboInjector;

/**
 * Creates {@link AuthenticationMethodFactory} instances for an account and injects their members.
 */
public class SSOAuthenticationMethodAbstractFactory {
    @Inject
    @Named("SystemContext")
    private Context mContext;

    @Inject
    private ContextScopedRoboInjector mInjector;

    public AuthenticationMethodFactory create(Account ssoAccount) {
        AuthenticationMethodFactory factory
                = new AuthenticationMethodFactory(mContext, ssoAccount);
        // Members are injected only after the constructor has run, so the factory is fully set up
        // only once this line completes.
        mInjector.injectMembers(factory);
        return factory;
    }
}
