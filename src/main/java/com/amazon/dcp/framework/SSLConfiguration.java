/*
 * Swaps the process-wide default socket factory and host name verifier of HttpsURLConnection
 * between accept-everything versions and the defaults found at the first toggle. The defaults are
 * captured once, under a static lock, so toggling on, off and on again still restores the
 * originals rather than the accept-all objects.
 */
package com.amazon.dcp.framework;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Switches the process's default {@link HttpsURLConnection} configuration between the platform's certificate and
 * host name checks and trusting every SSL host (for testing against hosts with test certificates).
 */
public class SSLConfiguration {
    private static final Object[] LOCKER = new Object[0];
    /**
     * Null until the first toggle; set together with the verifier, so one null check covers both.
     */
    private static SSLSocketFactory sDefaultSocketFactory;
    private static HostnameVerifier sDefaultHostnameVerifier;

    /**
     * Accepts every host name, whatever the session's certificate says.
     */
    private static final HostnameVerifier TRUST_ALL_HOSTS = new HostnameVerifier() {
        @Override
        public boolean verify(final String hostname, final SSLSession session) {
            return true;
        }
    };

    /**
     * Checks no client or server chain and names no accepted issuers; used to build the accept-all
     * SSL context.
     */
    private static final TrustManager[] TRUST_ALL_CERTIFICATES = new TrustManager[] {
        new X509TrustManager() {
            @Override
            public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }
    };

    /**
     * @param trustAllHosts true to trust every SSL host and certificate, false to restore the platform's checks
     */
    public void toggleTrustSSLHosts(final boolean trustAllHosts) {
        synchronized (LOCKER) {
            // Captured only once, before anything is replaced, so a false toggle restores the
            // platform's objects even after several true toggles.
            if (sDefaultSocketFactory == null) {
                sDefaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                sDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
            if (trustAllHosts) {
                // A new SSL context is built on each true toggle.
                HttpsURLConnection.setDefaultSSLSocketFactory(createTrustAllSocketFactory());
                HttpsURLConnection.setDefaultHostnameVerifier(TRUST_ALL_HOSTS);
            } else {
                HttpsURLConnection.setDefaultSSLSocketFactory(sDefaultSocketFactory);
                HttpsURLConnection.setDefaultHostnameVerifier(sDefaultHostnameVerifier);
            }
        }
    }

    private static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            // Null key managers and random source make init use the provider defaults; a missing
            // TLS provider becomes an unchecked exception.
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, TRUST_ALL_CERTIFICATES, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not create an SSL context", e);
        }
    }
}
