/*
 * Registers a listener on the shared SettingsCache as part of framework initialization. On each
 * cache update, it reads a boolean setting and passes it to a new SSLConfiguration's
 * toggleTrustSSLHosts. configure itself applies nothing, so the setting first takes effect at the
 * first cache update after registration.
 */
package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.dcp.settings.SettingBoolean;
import com.amazon.dcp.settings.SettingsCache;

/**
 * Applies {@link SSLConfiguration} based on the current settings to trust SSL certificates.
 */
final class SSLTrustConfigurator implements FrameworkInit.Configurator {

    /**
     * Defaults to false, so unless the setting is present and true, the value passed on each
     * update is false.
     */
    private static final SettingBoolean TRUST_ALL_SSL_HOSTS =
            new SettingBoolean("internal.test.trust.ssl.hosts", false);

    @Override
    public void configure(Context applicationContext) {
        SettingsCache.getInstance().addListener(new SettingsCache.IListener() {
            @Override
            public void onCacheUpdated() {
                applySSLTrustSettings();
            }
        });
    }

    /**
     * A fresh SSLConfiguration is built on every update, so this class keeps no SSL state between
     * updates.
     */
    private void applySSLTrustSettings() {
        (new SSLConfiguration()).toggleTrustSSLHosts(TRUST_ALL_SSL_HOSTS.getValue());
    }
}
